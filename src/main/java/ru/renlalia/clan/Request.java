/*
 * Keeps one static list of pending clan requests sent to players. send adds a request with the
 * current time. accept or deny settles it, and both remove it from the list. accept applies the
 * effect of an invite, a war declaration or an alliance and then notifies the players. get and
 * hasRequest search the same shared list, so a request stays visible to them until it is accepted
 * or denied. delete only zeroes the timestamp.
 */
package ru.renlalia.clan;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Request
{
    private Player player;
    private String sender;
    private long time;
    /**
     * The payload read by accept: index 0 is the clan, and for WAR and ALLY index 1 is the other
     * clan, so send must pass them in that order.
     */
    private Object[] data;
    private RequestType type;
    /**
     * Shared by every static method; entries leave it only through accept or deny.
     */
    public static ArrayList<Request> requests = new ArrayList<Request>();

    public Request(final Player player, final String sender, final RequestType type, final long time, final Object... data) {
        this.player = player;
        this.sender = sender;
        this.type = type;
        this.time = time;
        this.data = data;
    }

    public Object[] getData() {
        return this.data;
    }

    public Player getPlayer() {
        return this.player;
    }

    public String getSender() {
        return this.sender;
    }

    public RequestType getType() {
        return this.type;
    }

    public long getTime() {
        return this.time;
    }

    /**
     * Returns the first matching recipient in insertion order, so with several pending requests
     * the earliest one wins; null when none match.
     */
    public static Request get(final Player pl) {
        for (final Request req : Request.requests) {
            if (req.getPlayer().equals(pl)) {
                return req;
            }
        }
        return null;
    }

    /**
     * Counts a player both as recipient and as sender, matching the sender field by name against
     * player.getName().
     */
    public static boolean hasRequest(final Player player) {
        for (final Request req : Request.requests) {
            if (req.getPlayer().equals(player)) {
                return true;
            }
            if (req.getSender().equals(player.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The time is wall-clock milliseconds taken at the moment of sending.
     */
    public static void send(final Player player, final String sender, final RequestType type, final Object... data) {
        Request.requests.add(new Request(player, sender, type, System.currentTimeMillis(), data));
    }

    public static void accept(final Request req) {
        if (req.getType() == RequestType.INVITE) {
            final Clan clan = (Clan)req.getData()[0];
            clan.invite(req.getPlayer().getName());
            req.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "[&6Lava Clan&f] &3Вы вступили в клан &6" + clan.getName() + "."));
            clan.broadcast(ChatColor.translateAlternateColorCodes('&', "&c " + req.getPlayer().getName() + " &3присоединился к вашему клану!"));
        }
        else if (req.getType() == RequestType.WAR) {
            final Clan clan = (Clan)req.getData()[0];
            final Clan otherClan = (Clan)req.getData()[1];
            // Setting the standing on both clans keeps the relation symmetric.
            clan.setStanding(otherClan, ClanStanding.WAR);
            otherClan.setStanding(clan, ClanStanding.WAR);
            req.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "[&6Lava Clan&f] &3Вы начели войну с кланом &6" + clan.getName() + "."));
            clan.broadcast(ChatColor.translateAlternateColorCodes('&', "[&6Lava Clan&f] &cКлан &c" + otherClan.getName() + "&c объявил войну вашему клану."));
        }
        else if (req.getType() == RequestType.ALLY) {
            final Clan clan = (Clan)req.getData()[0];
            final Clan otherClan = (Clan)req.getData()[1];
            clan.setStanding(otherClan, ClanStanding.ALLY);
            otherClan.setStanding(clan, ClanStanding.ALLY);
            req.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "[&6Lava Clan&f] &3Вы прекратили войну с кланом &6" + clan.getName() + "."));
            clan.broadcast(ChatColor.translateAlternateColorCodes('&', "[&6Lava Clan&f] &cКлан &c" + otherClan.getName() + "&c прекратил войну с вашим кланам."));
        }
        // Runs after every branch, so a request of any other type is still dropped, just without
        // an effect.
        Request.requests.remove(req);
    }

    public static void deny(final Request req) {
        if (req.getType() == RequestType.INVITE) {
            req.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "[&6Lava Clan&f] &cПриглашение в клан отклонено."));
        }
        else if (req.getType() == RequestType.WAR) {
            req.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "[&6Lava Clan&f] &cПриглашение на войну клана отклонено."));
        }
        else if (req.getType() == RequestType.ALLY) {
            req.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "[&6Lava Clan&f] &cПриглашение на перемирие клана отклонено."));
        }
        Request.requests.remove(req);
    }

    public static void delete(final Request req) {
        // Only resets the timestamp; the entry stays in requests, so get and hasRequest still find
        // it.
        req.time = 0L;
    }
}
