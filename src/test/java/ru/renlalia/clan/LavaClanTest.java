package ru.renlalia.clan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import consoleserver.ConsoleServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each test runs the plug-in in the console server of stubs/, on the MariaDB database lavaclan_test. */
class LavaClanTest
{
    private static final File FOLDER = new File("target/test-plugins");
    private static final File CONFIG = new File(FOLDER, "LavaClan/config.yml");

    @BeforeAll
    static void configure() throws Exception {
        CONFIG.getParentFile().mkdirs();
        try (InputStream in = LavaClanTest.class.getResourceAsStream("/config.yml")) {
            final String config = new String(readAll(in), StandardCharsets.UTF_8);
            Files.write(CONFIG.toPath(), config.replace("database: lavaclan", "database: lavaclan_test").getBytes(StandardCharsets.UTF_8));
        }
    }

    @BeforeEach
    void emptyDatabase() throws Exception {
        sql("DELETE FROM clans", "DELETE FROM clan_members", "DELETE FROM clan_standings");
        Request.requests.clear();
    }

    private static byte[] readAll(final InputStream in) throws Exception {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            bytes.write(b);
        }
        return bytes.toByteArray();
    }

    private static void sql(final String... statements) throws Exception {
        Main.config = YamlConfiguration.loadConfiguration(CONFIG);
        MySQL.connect();
        for (final String statement : statements) {
            MySQL.update(statement);
        }
        MySQL.disconnect();
    }

    /** Runs the console server on these lines and answers what it printed. */
    private static String run(final String... lines) throws Exception {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ConsoleServer(FOLDER, new PrintStream(bytes, true, "UTF-8")).run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return bytes.toString("UTF-8");
    }

    /** The lines that create the clan with its leader and let each member join it. */
    private static String clan(final String name, final String leader, final String... members) {
        final List<String> lines = new ArrayList<String>(Arrays.asList("join " + leader, "give " + leader + " 20859 16", leader + " /clan create " + name));
        for (final String member : members) {
            lines.addAll(Arrays.asList("join " + member, leader + " /clan invite " + member, member + " /clan accept"));
        }
        return String.join("\n", lines);
    }

    private static void assertLines(final String out, final String... lines) {
        for (final String line : lines) {
            assertTrue(("\n" + out).contains("\n" + line + "\n"), "no line '" + line + "' in:\n" + out);
        }
    }

    private static int lineOf(final String out, final String line) {
        assertLines(out, line);
        return Arrays.asList(out.split("\n")).indexOf(line);
    }

    @Test
    void restartKeepsEveryClan() throws Exception {
        final String first = run(clan("Lava", "Alice", "Bob", "Carol"), clan("Fire", "Dave"), "Alice /clan setmoder Bob", "Alice /clan fire deny",
                "Alice /clan message Привет", "tp Alice world 10 70 -5", "Alice /clan setspawn");
        assertTrue(first.startsWith("[console] [Lava Clan] Плагин включен. ("), first);
        assertLines(first, "[console] [Lava Clan] Плагин выключен.");
        sql("UPDATE clans SET level = 3, exp = 50");
        run("join Alice", "join Dave", "Alice /clan prefix &6Lv", "Alice /clan war Fire", "Dave /clan accept");
        Clan.clans.clear();
        run();
        final Clan lava = Clan.getClan("Lava");
        assertEquals("Alice", lava.getLeader());
        assertEquals(Arrays.asList("Alice", "Bob", "Carol"), Arrays.asList(lava.getMembers().stream().map(Member::getName).toArray()));
        assertEquals(Arrays.asList("Bob"), lava.getModerators());
        assertEquals(3, lava.getLevel());
        assertEquals(40, lava.getExp());
        assertEquals(5, lava.getMaxPlayers());
        assertEquals("&6Lv", lava.getPrefix());
        assertEquals("Привет", lava.getWelcome());
        assertTrue(lava.isPvP());
        final Location home = lava.getHome();
        assertEquals(Arrays.asList("world", 10.0, 70.0, -5.0), Arrays.asList(home.getWorld().getName(), home.getX(), home.getY(), home.getZ()));
        assertEquals(ClanStanding.WAR, lava.getClanStanding(Clan.getClan("Fire")));
        assertEquals(ClanStanding.WAR, Clan.getClan("Fire").getClanStanding(lava));
    }

    @Test
    void helpListsTheCommands() throws Exception {
        assertLines(run("join Alice", "Alice /clan", "Alice /clan help"),
                "[Alice] /clan help", "[Alice] ****Clan help****", "[Alice] Клан информация: /clan info");
    }

    @Test
    void createTakesSixteenLavaAndSpawnsAFirework() throws Exception {
        assertLines(run("join Alice", "give Alice 20859 16", "Alice /clan create Lava", "Alice /clan remove", "Alice /clan create Lava"),
                "[console] FIREWORK spawned at world 0.0 64.0 0.0",
                "[Alice] [Lava Clan] Вы успешно создали клан Lava.",
                "[Alice] [Lava Clan] Для создания клана в ивенторе должно быть 16 Бронзовой Лавы.");
    }

    @Test
    void createRefusesBadNamesAndClanMembers() throws Exception {
        final String out = run(clan("Lava", "Alice", "Bob"), "join Carol", "give Carol 20859 16", "Carol /clan create", "Carol /clan create Lava",
                "Carol /clan create Ab", "Carol /clan create Abcdefghijklmnopq", "Carol /clan create Lava2", "Bob /clan create Fire");
        assertLines(out, "[Carol] [Lava Clan] Формат /clan create <name>",
                "[Carol] [Lava Clan] Клан с таким названием уже существует.",
                "[Carol] [Lava Clan] Минемальная длинна 3 символов.",
                "[Carol] [Lava Clan] Максимальная длинна 16 символов.",
                "[Carol] [Lava Clan] Некоректное название клана, только литинские буквы не менее 3 символов.",
                "[Bob] [Lava Clan] Вы уже состоите в клане.");
        assertEquals(1, Clan.clans.size());
    }

    @Test
    void leaderRemovesTheClan() throws Exception {
        assertLines(run(clan("Lava", "Alice", "Bob"), "Bob /clan remove", "Alice /clan remove", "Bob /clan list"),
                "[Bob] [Lava Clan] Удалять клан может только Лидер клана.",
                "[Alice] [Lava Clan] Вы успешно удалили клан.",
                "[Bob] На сервере еще нет кланов.");
        assertTrue(Clan.clans.isEmpty());
    }

    @Test
    void inviteIsAcceptedOrDenied() throws Exception {
        final String out = run(clan("Lava", "Alice"), "join Bob", "join Carol", "Alice /clan invite Dave", "Alice /clan invite Bob", "Alice /clan invite Bob",
                "Bob /clan accept", "Alice /clan invite Bob", "Alice /clan invite Carol", "Carol /clan deny", "Carol /clan accept", "Carol /clan info");
        assertLines(out, "[Alice] [Lava Clan] Игрок не в сети.",
                "[Bob] [Lava Clan] Вас приглашают в клан Lava.",
                "[Alice] [Lava Clan] Этому игроку уже отправлен запрос.",
                "[Bob] [Lava Clan] Вы вступили в клан Lava.",
                "[Alice]  Bob присоединился к вашему клану!",
                "[Alice] [Lava Clan] Игрок уже состоит в клане.",
                "[Carol] [Lava Clan] Приглашение в клан отклонено.",
                "[Carol] [Lava Clan] У вас нет запроса.",
                "[Carol] [Lava Clan] Вы не состоите в клане.");
    }

    @Test
    void unansweredInviteIsDeniedAfterThirtySeconds() throws Exception {
        final String out = run(clan("Lava", "Alice"), "join Bob", "Alice /clan invite Bob", "wait 29", "Bob /clan info", "wait 2", "Bob /clan accept");
        assertTrue(lineOf(out, "[Bob] [Lava Clan] Вы не состоите в клане.") < lineOf(out, "[Bob] [Lava Clan] Приглашение в клан отклонено."), out);
        assertLines(out, "[Bob] [Lava Clan] У вас нет запроса.");
    }

    @Test
    void membersAreRemovedOrLeave() throws Exception {
        final String out = run(clan("Lava", "Alice", "Bob", "Carol"), "Alice /clan leave", "Bob /clan leave", "Carol /clan removemember Alice",
                "Alice /clan removemember Alice", "Alice /clan removemember Carol", "Carol /clan info", "Alice /clan info");
        assertLines(out, "[Alice] [Lava Clan] Вы не можете покинуть клан.",
                "[Bob] [Lava Clan] Вы поканули клан Lava",
                "[Carol] [Lava Clan] Исключать из клана может только Лидер и Модераторы клана.",
                "[Alice] [Lava Clan] Вы не можете исключить Лидера клана.",
                "[Alice] Игрок Carol был исключён из клана.",
                "[Carol] [Lava Clan] Вы не состоите в клане.",
                "[Alice] Количество участников: 1");
    }

    @Test
    void leaderNamesModeratorsAndPassesLeadership() throws Exception {
        final String out = run(clan("Lava", "Alice", "Bob", "Carol"), "join Dave", "Bob /clan invite Dave", "Alice /clan setmoder bob",
                "Bob /clan invite Dave", "Bob /clan setmoder Carol", "Alice /clan removemoder Bob", "Alice /clan leader Carol", "Alice /clan remove",
                "Carol /clan info");
        assertLines(out, "[Bob] [Lava Clan] Принемать в клан могут только Лидер и Модераторы клана.",
                "[Carol] Игрок Bob назначин на пост Модератора клана.",
                "[Dave] [Lava Clan] Вас приглашают в клан Lava.",
                "[Bob] [Lava Clan] Назначить Модератора может только Лидер клана.",
                "[Carol] Игрок Bob снят с поста Модератора клана.",
                "[Alice] [Lava Clan] Вы передали Лидерство над кланом игрокуCarol.",
                "[Alice] [Lava Clan] Удалять клан может только Лидер клана.",
                "[Carol] Лидер клана: Carol");
    }

    @Test
    void spawnIsSetOutsideRegionsAndTeleports() throws Exception {
        final String out = run(clan("Lava", "Alice", "Bob"), "region world -10 -10 10 10", "Alice /clan setspawn", "Bob /clan spawn",
                "tp Alice world 100 70 100", "Bob /clan setspawn", "Alice /clan setspawn", "Bob /clan spawn", "Alice /clan removespawn", "Bob /clan spawn");
        assertLines(out, "[Alice] Вы не можете установить клановый спавн на этой территории.",
                "[Bob] [Lava Clan] Устанавливать спавн клана может только Лидер клана.",
                "[Alice] [Lava Clan] Спавн клана успешно установлен.",
                "[console] Bob teleported to world 100.0 70.0 100.0");
        assertEquals(2, out.split("\\[Bob\\] \\[Lava Clan\\] Спавн клана не существует\\.").length - 1, out);
    }

    @Test
    void tpAndFlyNeedLevelTwoAndGodLevelThree() throws Exception {
        assertLines(run(clan("Lava", "Alice", "Bob"), "Alice /clan fly", "Alice /clan tp Bob"), "[Alice] [Lava Clan] Необходимо 2 уровень клана.");
        sql("UPDATE clans SET level = 2");
        assertLines(run("join Alice", "join Bob", "region world 20 20 30 30", "tp Bob world 25 65 25", "Alice /clan tp Bob",
                "tp Bob world 5 65 5", "Alice /clan tp Bob", "Alice /clan fly", "Alice /clan fly", "Alice /clan god"),
                "[Alice] [Lava Clan] Вы не можете телепортироваться в данную территорию.",
                "[console] Alice teleported to world 5.0 65.0 5.0",
                "[Alice] [Lava Clan] Вы телепортированы к игроку Bob.",
                "[Alice] [Lava Clan] Полёт включен.",
                "[Alice] [Lava Clan] Полёт выключен.",
                "[Alice] [Lava Clan] Необходимо 3 уровень клана.");
        sql("UPDATE clans SET level = 3");
        assertLines(run("join Alice", "Alice /clan god", "Alice /clan god"),
                "[Alice] [Lava Clan] Режим бога включен.", "[Alice] [Lava Clan] Режим бога выключен.");
    }

    @Test
    void upRaisesTheLevelToThree() throws Exception {
        assertLines(run(clan("Lava", "Alice", "P1", "P2", "P3", "P4"), "join P5", "Alice /clan invite P5", "P1 /clan up", "Alice /clan up"),
                "[Alice] [Lava Clan] Недостаточно мест в клане.",
                "[P1] [Lava Clan] Улутшать клан может только Лидер или Модератор клана.",
                "[Alice] [Lava Clan] Недостаточно очков для поднятия LvL клана, нужно 10000.");
        sql("UPDATE clans SET exp = 40000");
        final StringBuilder invites = new StringBuilder();
        for (int i = 5; i <= 9; i++) {
            invites.append("join P" + i + "\nAlice /clan invite P" + i + "\nP" + i + " /clan accept\n");
        }
        final String out = run("join Alice", "give Alice 20860 32", "give Alice 20861 64", "Alice /clan up", invites.toString(), "Alice /clan up",
                "Alice /clan up", "Alice /clan info");
        assertLines(out, "[Alice] [Lava Clan] Вы успешно улутшили клан на 2 LvL.",
                "[Alice] [Lava Clan] Вы успешно улутшили клан на 3 LvL.",
                "[Alice] [Lava Clan] Клан улутшин максимально до 3 LvL.",
                "[Alice] LvL клана: 3",
                "[Alice] Очки клана: 0");
        assertEquals(15, Clan.getClan("Lava").getMaxPlayers());
    }

    @Test
    void fireDenyStopsHitsWithinTheClanOnly() throws Exception {
        final String out = run(clan("Lava", "Alice", "Bob"), clan("Fire", "Carol"), "Bob /clan fire deny", "Alice /clan fire deny", "Bob hit Alice",
                "Carol hit Alice", "Alice /clan fire allow", "Bob hit Alice");
        assertLines(out, "[Bob] [Lava Clan] Включить/выключить пвп может только Лидер.", "[console] Carol hit Alice");
        assertTrue(lineOf(out, "[console] Bob cannot hit Alice") < lineOf(out, "[console] Bob hit Alice"), out);
    }

    @Test
    void welcomeGreetsJoiningMembers() throws Exception {
        final String out = run(clan("Lava", "Alice", "Bob"), "join Carol", "Alice /clan message &aДобро пожаловать", "quit Bob", "join Bob",
                "quit Carol", "join Carol");
        assertLines(out, "[Bob] Добро пожаловать");
        assertFalse(out.contains("[Carol] Добро пожаловать"), out);
    }

    @Test
    void prefixCostsTenExpAndStandsBeforeTheNameInChat() throws Exception {
        assertLines(run(clan("Lava", "Alice"), "Alice /clan prefix Lav"),
                "[Alice] [Lava Clan] У клана недостаточно опыта, необходимо 10 что-бы сменить префикс клана.");
        sql("UPDATE clans SET exp = 100");
        final String out = run("join Alice", "join Carol", "Alice /clan prefix &6Lav", "Alice /clan prefix Lav", "Alice chat hi", "Carol chat hey",
                "Alice /clan info");
        assertLines(out, "[Alice] 11[Lava Clan] Для смены цвета префикса необходимо 2 уровень клана.",
                "[Alice] [Lava Clan] Префикс клана успешно изменён, с клана списано 10 очков.",
                "[Carol] [Lav] <Alice> hi",
                "[Alice] <Carol> hey",
                "[Alice] Очки клана: 90");
    }

    @Test
    void warIsDeclaredAndEndedBetweenLevelThreeClans() throws Exception {
        assertLines(run(clan("Lava", "Alice"), clan("Fire", "Carol"), "Alice /clan war Fire"), "[Alice] [Lava Clan] Клан Fire не достиг 3 лвл.");
        sql("UPDATE clans SET level = 3");
        final String out = run("join Alice", "join Carol", "Alice /clan war fire", "Carol /clan deny", "Alice /clan war Fire", "Carol /clan accept",
                "Alice /clan war Fire", "Alice /clan removewar Fire", "Carol /clan accept", "Alice /clan removewar Fire");
        assertLines(out, "[Carol] [Lava Clan] Вашему клану объявили войну клан Lava.",
                "[Carol] [Lava Clan] Приглашение на войну клана отклонено.",
                "[Carol] [Lava Clan] Вы начели войну с кланом Lava.",
                "[Alice] [Lava Clan] Ваши кланы уже воюют",
                "[Carol] [Lava Clan] Вы прекратили войну с кланом Lava.",
                "[Alice] [Lava Clan] Клан не находиться в войне с вашим кланом.");
    }

    @Test
    void listOnlineAndInfoDescribeTheClans() throws Exception {
        final String out = run(clan("Lava", "Alice", "Bob", "Dave"), clan("Fire", "Carol"), "quit Dave", "Alice /clan list", "Alice /clan list 2",
                "Alice /clan list 0", "Alice /clan online", "Alice /clan info");
        assertLines(out, "[Alice] Список кланов (1/1):", "[Alice]  - Lava [3] (Alice)", "[Alice]  - Fire [1] (Carol)",
                "[Alice] Указанная страница пуста.", "[Alice] Номер страницы должен быть положительным числом.",
                "[Alice]  > Alice", "[Alice]  - Bob",
                "[Alice] Название клана: Lava", "[Alice] Количество участников: 3", "[Alice] Alice, Bob, Dave");
        assertFalse(out.contains("[Alice]  - Dave"), out);
    }

    @Test
    void clanChatReachesOnlyTheClan() throws Exception {
        final String out = run(clan("Lava", "Alice", "Bob"), clan("Fire", "Carol"), "join Dave", "Alice /cc hello all", "Bob /clanchat hi",
                "Dave /cc hey", "Alice /cc");
        assertLines(out, "[Bob] [Lava] Alice: hello all", "[Alice] [Lava] Bob: hi",
                "[Dave] [Lava Clan] Вы не состоите в клане.", "[Alice] [Lava Clan] Формат /cc <message>");
        assertFalse(out.contains("[Carol] [Lava]"), out);
    }

    @Test
    void onlineMembersEarnExp() throws Exception {
        assertLines(run(clan("Lava", "Alice"), clan("Fire", "Carol"), "quit Carol", "wait 31", "Alice /clan info"), "[Alice] Очки клана: 1");
        assertEquals(0, Clan.getClan("Fire").getExp());
    }
}
