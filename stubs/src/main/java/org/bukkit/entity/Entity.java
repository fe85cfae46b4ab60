// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

public interface Entity
{
    Location getLocation();

    World getWorld();

    Server getServer();

    boolean teleport(Location location);

    boolean teleport(Entity destination);
}
