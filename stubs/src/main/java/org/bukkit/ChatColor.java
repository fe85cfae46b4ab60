// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit;

public enum ChatColor
{
    /**
     * Bukkit's ChatColor has every colour and format code; this stub defines only these three.
     */
    GREEN('a'), RED('c'), YELLOW('e');

    private static final String CODES = "0123456789abcdefklmnor";
    private final char code;

    ChatColor(final char code) {
        this.code = code;
    }

    public static String translateAlternateColorCodes(final char altColorChar, final String textToTranslate) {
        final char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i + 1 < chars.length; i++) {
            final char next = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && CODES.indexOf(next) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = next;
            }
        }
        return new String(chars);
    }

    public static String stripColor(final String input) {
        return input == null ? null : input.replaceAll("(?i)\u00a7[" + CODES + "]", "");
    }

    @Override
    public String toString() {
        return "\u00a7" + this.code;
    }
}
