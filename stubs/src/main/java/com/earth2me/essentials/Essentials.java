// Stand-in for Essentials (stubs/): only the members Lava Clan calls.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin
{
    private final Map<String, User> users = new HashMap<String, User>();

    public User getUser(final Player base) {
        final String name = base.getName().toLowerCase();
        if (!this.users.containsKey(name)) {
            this.users.put(name, new User());
        }
        return this.users.get(name);
    }
}
