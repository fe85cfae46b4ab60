// Stand-in for Essentials' User (stubs/): only the god-mode flag that Lava Clan sets and reads.
package com.earth2me.essentials;

public class User
{
    private boolean godMode;

    public boolean isGodModeEnabled() {
        return this.godMode;
    }

    public void setGodModeEnabled(final boolean set) {
        this.godMode = set;
    }
}
