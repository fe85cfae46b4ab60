// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit.command;

public abstract class Command
{
    private final String name;

    protected Command(final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
