/*
 * Connects with settings from Main.config and mirrors Clan.clans in three tables: one row per
 * clan, one per member with a moderator flag, and one per standing. getClans rebuilds the whole
 * map from those tables, save rewrites one clan's rows and delete removes them. Every statement
 * uses the single shared connection, so connect has to succeed first. SQL errors are only logged
 * and never rethrown, so memory and database can drift apart.
 */
package ru.renlalia.clan;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

public class MySQL
{
    private static Connection connection;

    public static void connect() {
        try {
            // autoReconnect asks the MySQL driver to reopen a dropped connection.
            MySQL.connection = DriverManager.getConnection("jdbc:mysql://" + Main.config.getString("mysql.host") + ":" + Main.config.getInt("mysql.port")
                    + "/" + Main.config.getString("mysql.database") + "?autoReconnect=true", Main.config.getString("mysql.user"), Main.config.getString("mysql.password"));
            final Statement st = MySQL.connection.createStatement();
            // BINARY makes clan-name comparisons case-sensitive, like the exact-name keys of
            // Clan.clans. IF NOT EXISTS leaves existing tables and their rows untouched.
            st.executeUpdate("CREATE TABLE IF NOT EXISTS clans (name VARCHAR(64) BINARY PRIMARY KEY, leader VARCHAR(16), prefix VARCHAR(64), welcome TEXT,"
                    + " level INT, exp INT, max_players INT, pvp BOOLEAN, home_world VARCHAR(64), home_x DOUBLE, home_y DOUBLE, home_z DOUBLE,"
                    + " home_yaw FLOAT, home_pitch FLOAT) DEFAULT CHARSET=utf8mb4");
            st.executeUpdate("CREATE TABLE IF NOT EXISTS clan_members (clan VARCHAR(64) BINARY, name VARCHAR(16), moder BOOLEAN) DEFAULT CHARSET=utf8mb4");
            st.executeUpdate("CREATE TABLE IF NOT EXISTS clan_standings (clan VARCHAR(64) BINARY, other VARCHAR(64) BINARY, standing VARCHAR(8)) DEFAULT CHARSET=utf8mb4");
            st.close();
        } catch (final SQLException e) {
            Logger.info("Ошибка MySQL: " + e.getMessage());
        }
    }

    public static void getClans() {
        // Because the map is cleared first, a failing query leaves it partly or entirely empty.
        Clan.clans.clear();
        try (Statement st = MySQL.connection.createStatement()) {
            // Sorting by name sets the LinkedHashMap order that the clan lookups scan in.
            ResultSet rs = st.executeQuery("SELECT * FROM clans ORDER BY name");
            while (rs.next()) {
                final Clan clan = new Clan(rs.getString("name"), rs.getString("leader"));
                clan.prefix = rs.getString("prefix");
                clan.welcome = rs.getString("welcome");
                clan.level = rs.getInt("level");
                clan.exp = rs.getInt("exp");
                clan.maxPlayers = rs.getInt("max_players");
                clan.pvp = rs.getBoolean("pvp");
                clan.homeWorld = rs.getString("home_world");
                clan.homeX = rs.getDouble("home_x");
                clan.homeY = rs.getDouble("home_y");
                clan.homeZ = rs.getDouble("home_z");
                clan.homeYaw = rs.getFloat("home_yaw");
                clan.homePitch = rs.getFloat("home_pitch");
                Clan.clans.put(clan.getName(), clan);
            }
            // Clans load before members and standings because those rows are attached by looking
            // their clan up in the map. Running a new query on the same Statement closes the
            // previous ResultSet.
            rs = st.executeQuery("SELECT * FROM clan_members");
            while (rs.next()) {
                final Clan clan = Clan.clans.get(rs.getString("clan"));
                clan.members.add(new Member(rs.getString("name")));
                if (rs.getBoolean("moder")) {
                    // Moderators are restored only from member rows, so after loading every
                    // moderator is also a member.
                    clan.moderators.add(rs.getString("name"));
                }
            }
            rs = st.executeQuery("SELECT * FROM clan_standings");
            while (rs.next()) {
                // The standing column must hold a constant name such as WAR; valueOf throws
                // IllegalArgumentException otherwise.
                Clan.clans.get(rs.getString("clan")).standings.put(rs.getString("other"), ClanStanding.valueOf(rs.getString("standing")));
            }
        } catch (final SQLException e) {
            Logger.info("Ошибка MySQL: " + e.getMessage());
        }
    }

    static void save(final Clan clan) {
        // A clan object that is no longer the one mapped under its name is not written.
        if (Clan.clans.get(clan.getName()) != clan) {
            return; // disbanded
        }
        try {
            // REPLACE swaps out any row with the same primary-key name, so the same call both
            // inserts and updates. The parameters follow the column order of the CREATE TABLE.
            MySQL.update("REPLACE INTO clans VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", clan.name, clan.leader, clan.prefix, clan.welcome, clan.level,
                    clan.exp, clan.maxPlayers, clan.pvp, clan.homeWorld, clan.homeX, clan.homeY, clan.homeZ, clan.homeYaw, clan.homePitch);
            // This clan's member and standing rows are rewritten by deleting them all and
            // inserting the current lists.
            MySQL.update("DELETE FROM clan_members WHERE clan = ?", clan.name);
            for (final Member member : clan.members) {
                // The flag is derived per member, so moderator names that are not among the
                // members are not stored.
                MySQL.update("INSERT INTO clan_members VALUES (?, ?, ?)", clan.name, member.getName(), clan.hasModer(member.getName()));
            }
            MySQL.update("DELETE FROM clan_standings WHERE clan = ?", clan.name);
            for (final Map.Entry<String, ClanStanding> standing : clan.standings.entrySet()) {
                MySQL.update("INSERT INTO clan_standings VALUES (?, ?, ?)", clan.name, standing.getKey(), standing.getValue().name());
            }
        } catch (final SQLException e) {
            Logger.info("Ошибка MySQL: " + e.getMessage());
        }
    }

    static void delete(final Clan clan) {
        try {
            MySQL.update("DELETE FROM clans WHERE name = ?", clan.name);
            MySQL.update("DELETE FROM clan_members WHERE clan = ?", clan.name);
            // Also removes other clans' standings toward this clan.
            MySQL.update("DELETE FROM clan_standings WHERE clan = ? OR other = ?", clan.name, clan.name);
        } catch (final SQLException e) {
            Logger.info("Ошибка MySQL: " + e.getMessage());
        }
    }

    /**
     * Binds params in order to 1-based placeholders: update("DELETE ... WHERE clan = ?", "A") sets
     * placeholder 1 to "A". SQLException reaches the caller, and try-with-resources closes the
     * statement either way.
     */
    static void update(final String sql, final Object... params) throws SQLException {
        try (PreparedStatement st = MySQL.connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            st.executeUpdate();
        }
    }

    public static void disconnect() {
        try {
            // After this, every save or delete fails and is only logged.
            MySQL.connection.close();
        } catch (final SQLException e) {
            Logger.info("Ошибка MySQL: " + e.getMessage());
        }
    }
}
