// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory
{
    boolean contains(int materialId, int amount);

    HashMap<Integer, ItemStack> removeItem(ItemStack... items);
}
