// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerJoinEvent extends Event
{
    private final Player player;

    public PlayerJoinEvent(final Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return this.player;
    }
}
