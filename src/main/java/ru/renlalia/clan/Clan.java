/*
 * Keeps every clan in memory in one static map and writes each change through to MySQL. The map is
 * keyed by the exact clan name and keeps insertion order. Lookups by exact name are direct, while
 * the case-insensitive and member lookups scan every clan in that order. Mutators change fields
 * and then call MySQL.save, which persists only a clan still held in the map. So create registers
 * a clan before saving it, and disband removes it before deleting, which makes later saves on a
 * disbanded object do nothing. Player names are matched ignoring case throughout.
 */
package ru.renlalia.clan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Clan
{
    /**
     * Filled by create and by MySQL.getClans, which clears it first. Keys are names exactly as
     * created, so "Foo" and "foo" are distinct keys.
     */
    public static Map<String, Clan> clans = new LinkedHashMap<String, Clan>();
    String name;
    String leader;
    String prefix;
    String welcome;
    int level = 1;
    int exp;
    int maxPlayers = 5;
    boolean pvp;
    String homeWorld;
    double homeX;
    double homeY;
    double homeZ;
    float homeYaw;
    float homePitch;
    ArrayList<Member> members = new ArrayList<Member>();
    ArrayList<String> moderators = new ArrayList<String>();
    /**
     * Keyed by the other clan's name; a missing key means no standing, and disband removes this
     * clan's key from every other clan.
     */
    HashMap<String, ClanStanding> standings = new HashMap<String, ClanStanding>();

    Clan(final String name, final String leader) {
        this.name = name;
        this.leader = leader;
        // The prefix starts as the clan name until setPrefix replaces it.
        this.prefix = name;
    }

    public static void create(final String name, final String leader) {
        final Clan clan = new Clan(name, leader);
        clan.members.add(new Member(leader));
        // The clan must be in the map before MySQL.save, which skips any clan it does not find
        // there.
        Clan.clans.put(name, clan);
        MySQL.save(clan);
    }

    public static Clan getClan(final String name) {
        return Clan.clans.get(name);
    }

    /**
     * Returns the first clan, in map order, whose name matches ignoring case, or null.
     */
    public static Clan getClanCaseInsensetive(final String name) {
        for (final Clan clan : Clan.clans.values()) {
            if (clan.getName().equalsIgnoreCase(name)) {
                return clan;
            }
        }
        return null;
    }

    /**
     * Takes a player name and returns the first clan, in map order, that lists that player as a
     * member, or null.
     */
    public static Clan getClanByName(final String player) {
        for (final Clan clan : Clan.clans.values()) {
            if (clan.hasClanMember(player)) {
                return clan;
            }
        }
        return null;
    }

    public static boolean hasMember(final String player) {
        return getClanByName(player) != null;
    }

    public static boolean isNumeric(final String s) {
        // Accepts an optional minus and one or more digits: "-12" gives true, "+5" and "" give
        // false. There is no range check, so "99999999999" passes even though it does not fit an
        // int.
        return s.matches("-?\\d+");
    }

    /**
     * Returns the stored Member, whose name keeps the case it was added with.
     */
    private Member getMember(final String player) {
        for (final Member member : this.members) {
            if (member.getName().equalsIgnoreCase(player)) {
                return member;
            }
        }
        return null;
    }

    public String getName() {
        return this.name;
    }

    public String getLeader() {
        return this.leader;
    }

    public boolean hasLeader(final String player) {
        return this.leader.equalsIgnoreCase(player);
    }

    public void setLeader(final String player) {
        // Stores the member's name in its stored case, not the argument's. For a non-member,
        // getMember returns null and this line throws NullPointerException.
        this.leader = this.getMember(player).getName();
        // A new leader is dropped from the moderators, and this call is also what saves the new
        // leader.
        this.removeModer(player);
    }

    public ArrayList<Member> getMembers() {
        return this.members;
    }

    public boolean hasClanMember(final String player) {
        return this.getMember(player) != null;
    }

    public void invite(final String player) {
        this.members.add(new Member(player));
        MySQL.save(this);
    }

    public void kick(final String player) {
        // When the player is not a member, remove(null) leaves the list unchanged; the save
        // happens inside removeModer.
        this.members.remove(this.getMember(player));
        this.removeModer(player);
    }

    public ArrayList<String> getModerators() {
        return this.moderators;
    }

    public boolean hasModer(final String player) {
        for (final String moderator : this.moderators) {
            if (moderator.equalsIgnoreCase(player)) {
                return true;
            }
        }
        return false;
    }

    public void setModer(final String player) {
        this.moderators.add(this.getMember(player).getName());
        MySQL.save(this);
    }

    public void removeModer(final String player) {
        // Removes every case-insensitive match, duplicates included, and saves even when nothing
        // matched.
        this.moderators.removeIf(moderator -> moderator.equalsIgnoreCase(player));
        MySQL.save(this);
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(final int level) {
        // Adds to the level instead of replacing it: level 3 with setLevel(2) becomes 5.
        this.level += level;
        MySQL.save(this);
    }

    public int getExp() {
        return this.exp;
    }

    public void setExp(final int exp) {
        // Also additive: exp 40 with setExp(-10) becomes 30.
        this.exp += exp;
        MySQL.save(this);
    }

    public void setExpOnline(final int exp) {
        this.setExp(exp);
    }

    public int getMaxPlayers() {
        return this.maxPlayers;
    }

    public void upgrade(final int players) {
        // Additive as well: starting from 5, upgrade(3) gives 8.
        this.maxPlayers += players;
        MySQL.save(this);
    }

    public boolean isPvP() {
        return this.pvp;
    }

    public void setPvP(final boolean pvp) {
        this.pvp = pvp;
        MySQL.save(this);
    }

    public String getWelcome() {
        return this.welcome;
    }

    public void setWelcome(final String welcome) {
        this.welcome = welcome;
        MySQL.save(this);
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(final String prefix) {
        this.prefix = prefix;
        MySQL.save(this);
    }

    public boolean hasHome() {
        return this.homeWorld != null;
    }

    public Location getHome() {
        // Bukkit.getWorld returns null when no world of that name is loaded, which leaves the
        // Location without a world.
        return new Location(Bukkit.getWorld(this.homeWorld), this.homeX, this.homeY, this.homeZ, this.homeYaw, this.homePitch);
    }

    public void setHome(final String world, final double x, final double y, final double z, final float yaw, final float pitch) {
        this.homeWorld = world;
        this.homeX = x;
        this.homeY = y;
        this.homeZ = z;
        this.homeYaw = yaw;
        this.homePitch = pitch;
        MySQL.save(this);
    }

    public ClanStanding getClanStanding(final Clan other) {
        // Null when no standing toward other is recorded.
        return this.standings.get(other.getName());
    }

    public void setStanding(final Clan other, final ClanStanding standing) {
        this.standings.put(other.getName(), standing);
        MySQL.save(this);
    }

    public void broadcast(final String msg) {
        for (final Member member : this.members) {
            // getPlayerExact gives null for offline members, so only online members receive msg.
            final Player player = Bukkit.getPlayerExact(member.getName());
            if (player != null) {
                player.sendMessage(msg);
            }
        }
    }

    public void disband() {
        // Removing the clan first makes the saves below skip it. Other clans' standings toward it
        // are dropped only in memory here; MySQL.delete clears the matching rows.
        Clan.clans.remove(this.name);
        for (final Clan clan : Clan.clans.values()) {
            clan.standings.remove(this.name);
        }
        MySQL.delete(this);
    }
}
