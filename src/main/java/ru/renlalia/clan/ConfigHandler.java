/*
 * Writes the bundled default config if it is missing, then caches the configuration in Main.config
 * for MySQL.connect.
 */
package ru.renlalia.clan;

public class ConfigHandler
{
    public static void configInit() {
        Main.plugin.saveDefaultConfig();
        Main.config = Main.plugin.getConfig();
    }
}
