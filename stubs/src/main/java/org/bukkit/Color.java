// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit;

public final class Color
{
    public static final Color ORANGE = new Color(0xFFA500);
    public static final Color GREEN = new Color(0x008000);
    private final int rgb;

    private Color(final int rgb) {
        this.rgb = rgb;
    }
}
