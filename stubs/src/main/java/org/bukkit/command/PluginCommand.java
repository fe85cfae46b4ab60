// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit.command;

public final class PluginCommand extends Command
{
    private CommandExecutor executor;

    public PluginCommand(final String name) {
        super(name);
    }

    public void setExecutor(final CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(final CommandSender sender, final String commandLabel, final String[] args) {
        return this.executor.onCommand(sender, this, commandLabel, args);
    }
}
