// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
    private static Server server;

    public static void setServer(final Server server) {
        // Unlike Bukkit, which throws UnsupportedOperationException once a server is set, this
        // stub lets a later call replace it.
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Player getPlayer(final String name) {
        return server.getPlayer(name);
    }

    public static Player getPlayerExact(final String name) {
        return server.getPlayerExact(name);
    }

    public static OfflinePlayer getOfflinePlayer(final String name) {
        return server.getOfflinePlayer(name);
    }

    public static World getWorld(final String name) {
        return server.getWorld(name);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }
}
