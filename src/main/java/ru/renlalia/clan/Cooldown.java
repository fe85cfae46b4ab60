/*
 * Keeps timed cooldowns in one static map that all callers share. Each key is a player name joined
 * to a title, and each entry holds an absolute expiry in epoch milliseconds. setCooldown stores an
 * entry, hasCooldown tests whether that expiry is still ahead, and getCooldown turns the time left
 * into seconds.
 */
package ru.renlalia.clan;

import java.util.HashMap;

public class Cooldown
{
    private String player;
    private long cooldown;
    private String key;
    public static HashMap<String, Cooldown> cooldowns = new HashMap<String, Cooldown>();
    
    public Cooldown(final String player, final long cooldown, final String key) {
        this.player = player;
        this.cooldown = cooldown;
        this.key = key;
    }
    
    public String getPlayer() {
        return this.player;
    }
    
    public long getCooldown() {
        return this.cooldown;
    }
    
    public String getKey() {
        return this.key;
    }
    
    public static void setCooldown(final String player, final long cooldown, final String title) {
        // A second call for the same player and title replaces the first entry. Example: a
        // cooldown of 5000 set at time T expires at T+5000.
        Cooldown.cooldowns.put(player + title, new Cooldown(player, System.currentTimeMillis() + cooldown, title));
    }
    
    public static boolean hasCooldown(final String player, final String title) {
        if (Cooldown.cooldowns.get(player + title) == null) {
            return false;
        }
        if (Cooldown.cooldowns.get(player + title).getCooldown() > System.currentTimeMillis()) {
            return true;
        }
        return false;
    }
    
    public static long getCooldown(final String player, final String title) {
        // Expects an entry to exist, as it does after hasCooldown returns true. Integer division
        // truncates, so 2500 ms left gives 2.
        return (Cooldown.cooldowns.get(player + title).getCooldown() - System.currentTimeMillis()) / 1000L;
    }
}
