/*
 * Prints msg on the server console after a colored tag; & codes are translated in the tag only,
 * not in msg.
 */
package ru.renlalia.clan;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class Logger
{
    public static void info(final String msg) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[&6Lava Clan&f] &a") + msg);
    }
}
