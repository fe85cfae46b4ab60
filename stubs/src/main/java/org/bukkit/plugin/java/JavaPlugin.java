// Stand-in for the Bukkit 1.7.10 API (stubs/): only the members Lava Clan and the console server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin
{
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    /** What a real server's plugin loader sets up from plugin.yml before onEnable. */
    public final void init(final File dataFolder, final Map<String, PluginCommand> commands) {
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    public PluginCommand getCommand(final String name) {
        return this.commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (this.config == null) {
            // Bukkit also attaches the jar's config.yml as defaults here; this stub reads only the
            // data-folder file, so unset keys fall back to 0 or null.
            this.config = YamlConfiguration.loadConfiguration(new File(this.dataFolder, "config.yml"));
        }
        return this.config;
    }

    public void saveDefaultConfig() {
        final File file = new File(this.dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        this.dataFolder.mkdirs();
        try (InputStream in = this.getClass().getResourceAsStream("/config.yml")) {
            Files.copy(in, file.toPath());
        } catch (final IOException e) {
            System.err.println("Cannot save " + file + ": " + e);
        }
    }
}
