/*
 * Reacts to three player events, looking up clan membership by player name on each one. On join it
 * sends the clan's welcome text. On chat it puts the clan prefix before the line. On damage it
 * cancels hits between members of the same clan while that clan's pvp flag is set.
 */
package ru.renlalia.clan;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventListener implements Listener
{
    @EventHandler
    public void onJoin(final PlayerJoinEvent e) {
        final Clan clan = Clan.getClanByName(e.getPlayer().getName());
        if (clan != null && clan.getWelcome() != null) {
            // The welcome text is sent as stored, without color translation.
            e.getPlayer().sendMessage(clan.getWelcome());
        }
    }

    @EventHandler
    public void onChat(final AsyncPlayerChatEvent e) {
        final Clan clan = Clan.getClanByName(e.getPlayer().getName());
        if (clan != null) {
            // The prefix's own & codes are translated along with the brackets. The existing format
            // is appended unchanged, so its placeholders still receive the name and the message.
            e.setFormat(ChatColor.translateAlternateColorCodes('&', "&f[" + clan.getPrefix() + "&f] ") + e.getFormat());
        }
    }

    @EventHandler
    public void onDamage(final EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof Player) || !(e.getDamager() instanceof Player)) {
            return;
        }
        final Clan clan = Clan.getClanByName(((Player)e.getEntity()).getName());
        // The identity check works because each clan exists once in Clan.clans. With pvp true,
        // members of one clan cannot hurt each other, while players without a clan are never
        // protected.
        if (clan != null && clan.isPvP() && clan == Clan.getClanByName(((Player)e.getDamager()).getName())) {
            e.setCancelled(true);
        }
    }
}
