// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory
{
}
