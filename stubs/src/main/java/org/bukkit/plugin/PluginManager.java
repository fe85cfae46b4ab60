// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager
{
    Plugin getPlugin(String name);

    void registerEvents(Listener listener, Plugin plugin);
}
