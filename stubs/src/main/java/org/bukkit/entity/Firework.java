// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public interface Firework extends Entity
{
    FireworkMeta getFireworkMeta();

    void setFireworkMeta(FireworkMeta meta);
}
