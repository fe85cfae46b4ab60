// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends Entity, CommandSender, OfflinePlayer
{
    String getDisplayName();

    PlayerInventory getInventory();

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    void setFlying(boolean value);
}
