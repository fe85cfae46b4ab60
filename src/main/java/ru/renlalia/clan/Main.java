/*
 * Plugin entry point. On enable it stores itself in a static field, loads config, connects to
 * MySQL and loads clans, registers the clan commands and an event listener, then starts two
 * repeating tasks. One task gives online experience to the clans of online players whose timer has
 * run out, using per-clan minute stamps kept in timeClan through getTime and saveTime. The other
 * task denies Request entries older than 30 seconds.
 */
package ru.renlalia.clan;

import com.earth2me.essentials.Essentials;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
    public static FileConfiguration config;
    public static Main plugin;
    public static Essentials ess;
    /**
     * Maps a clan name to the minute (epoch millis / 60000) when that clan last received online
     * experience.
     */
    public ConcurrentHashMap<String, Long> timeClan;
    
    public Main() {
        this.timeClan = new ConcurrentHashMap<>();
    }
    
    public static WorldGuardPlugin getWG() {
        final Plugin plugin = Bukkit.getPluginManager().getPlugin("WorldGuard");
        // Returns null when WorldGuard is absent or the plugin registered under that name is of
        // another type.
        if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
            return null;
        }
        return (WorldGuardPlugin)plugin;
    }
    
    public void onEnable() {
        final long time = System.currentTimeMillis();
        Main.plugin = this;
        ConfigHandler.configInit();
        MySQL.connect();
        MySQL.getClans();
        Main.ess = (Essentials)Bukkit.getPluginManager().getPlugin("Essentials");
        this.getCommand("clan").setExecutor(new ClanCommand());
        this.getCommand("clanchat").setExecutor(new ClanChatCommand());
        // Runs at once and then every 600 ticks, which is 30 seconds at 20 ticks per second.
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            for (final Player pl : Bukkit.getOnlinePlayers()) {
                final Clan clan = Clan.getClanByName(pl.getName());
                // getTime reaches zero once settings.online minutes have passed since the stamp.
                // Example: settings.online 10, stamp at minute 100, now minute 110 gives 0, so the
                // clan is rewarded and saveTime restarts its count.
                if (clan != null && getTime(clan.getName()) <= 0L) {
                    clan.setExpOnline(1);
                    saveTime(clan.getName(), 1);
                }
            }
        }, 0L, 600L);
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            // Requests older than 30 seconds are denied
            final ArrayList<Request> toDelete = new ArrayList<Request>();
            for (final Request r : Request.requests) {
                if (System.currentTimeMillis() - r.getTime() >= 30000L) {
                    toDelete.add(r);
                }
            }
            // Old requests are gathered first and denied in a second pass, so the loop over
            // Request.requests finishes before any deny call runs.
            final Iterator<Request> il = toDelete.iterator();
            while (il.hasNext()) {
                final Request r = il.next();
                Request.deny(r);
            }
        }, 0L, 20L);
        Bukkit.getPluginManager().registerEvents(new EventListener(), this);
        Logger.info("Плагин включен. (" + ChatColor.YELLOW + (System.currentTimeMillis() - time) + " ms" + ChatColor.GREEN + ")");
    }
    
    public Long getTime(final String clanName) {
        final Long now = System.currentTimeMillis() / 60000L;
        // A clan with no stamp counts from minute 0. Its remaining time is then far below zero, so
        // it qualifies at once.
        Long was = 0L;
        if (this.timeClan.containsKey(clanName)) {
            was = this.timeClan.get(clanName);
        }
        return getConfig().getInt("settings.online") - (now - was);
    }
    
    public String saveTime(final String clanName, final int action) {
        final Long now = System.currentTimeMillis() / 60000L;
        // Action 1 replaces the stamp with the current minute. Action 0 drops the entry through
        // this first removal, so the later conditional removal finds nothing. Action 2 leaves the
        // map unchanged, and any other value only removes the entry.
        if (this.timeClan.containsKey(clanName) && action != 2) {
            this.timeClan.remove(clanName);
        }
        if (action == 1) {
            this.timeClan.put(clanName, now);
        }
        if (action == 0) {
            this.timeClan.remove(clanName, now);
        }
        return clanName;
    }
    
    public void onDisable() {
        Main.ess = null;
        Main.plugin = null;
        MySQL.getClans();
        MySQL.disconnect();
        Logger.info("Плагин выключен.");
    }
}
