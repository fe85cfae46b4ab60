// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit.inventory;

public class ItemStack
{
    private final int type;
    private final int amount;

    public ItemStack(final int type, final int amount) {
        this.type = type;
        this.amount = amount;
    }

    public int getTypeId() {
        return this.type;
    }

    public int getAmount() {
        return this.amount;
    }
}
