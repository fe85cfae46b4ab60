// Stand-in host (stubs/): a small console server in place of a Bukkit 1.7.10 server. It registers the
// Essentials and WorldGuard stand-ins, loads plugin.yml and its main class from the classpath, enables it,
// ticks the scheduler 20 times a second and reads the lines that the README lists from standard input.
package consoleserver;

import com.earth2me.essentials.Essentials;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender
{
    private final File pluginsFolder;
    private final PrintStream out;
    private final Map<String, ConsolePlayer> players = new LinkedHashMap<String, ConsolePlayer>();
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final List<Object[]> handlers = new ArrayList<Object[]>();
    private final List<Task> tasks = new ArrayList<Task>();
    private final WorldGuardPlugin worldGuard = new WorldGuardPlugin();
    private long ticks;
    private long waitUntil;

    public ConsoleServer(final File pluginsFolder, final PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
    }

    public static void main(final String[] args) throws Exception {
        new ConsoleServer(new File("plugins"), new PrintStream(System.out, true, "UTF-8"))
                .run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Enables the plug-in, handles the input's lines between ticks, and disables it at "stop" or the input's end. */
    public void run(final BufferedReader in) throws Exception {
        Bukkit.setServer(this);
        this.plugins.put("Essentials", new Essentials());
        this.plugins.put("WorldGuard", this.worldGuard);
        final JavaPlugin plugin = this.load();
        plugin.onEnable();
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        final Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (final IOException e) {
                // the input ended
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.currentTimeMillis();
        for (boolean running = true; running; ) {
            final long now = System.currentTimeMillis();
            if (now >= next) {
                this.tick();
                next += 50;
            } else if (now < this.waitUntil) {
                Thread.sleep(Math.min(next, this.waitUntil) - now);
            } else {
                final String line = lines.poll(next - now, TimeUnit.MILLISECONDS);
                running = line == null || this.handle(line.trim());
            }
        }
        plugin.onDisable();
    }

    @SuppressWarnings("unchecked")
    private JavaPlugin load() throws Exception {
        final Map<String, Object> description = new Yaml().load(ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        for (final Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
            final PluginCommand command = new PluginCommand(entry.getKey());
            this.commands.put(entry.getKey(), command);
            if (entry.getValue() != null && entry.getValue().get("aliases") != null) {
                for (final Object alias : (List<Object>) entry.getValue().get("aliases")) {
                    this.commands.put(alias.toString(), command);
                }
            }
        }
        final String name = (String) description.get("name");
        final JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(this.pluginsFolder, name), this.commands);
        this.plugins.put(name, plugin);
        return plugin;
    }

    private void tick() {
        for (final Task task : new ArrayList<Task>(this.tasks)) {
            if (task.next <= this.ticks) {
                task.next += task.period;
                task.runnable.run();
            }
        }
        this.ticks++;
    }

    private boolean handle(final String line) {
        final String[] words = line.split(" +");
        try {
            switch (words[0]) {
                case "stop":
                    return false;
                case "":
                    break;
                case "wait":
                    this.waitUntil = System.currentTimeMillis() + (long) (Double.parseDouble(words[1]) * 1000);
                    break;
                case "join":
                    if (!this.players.containsKey(words[1].toLowerCase())) {
                        this.players.put(words[1].toLowerCase(), new ConsolePlayer(words[1]));
                    }
                    this.players.get(words[1].toLowerCase()).online = true;
                    this.callEvent(new PlayerJoinEvent(this.online(words[1])));
                    break;
                case "quit":
                    this.online(words[1]).online = false;
                    break;
                case "give":
                    this.online(words[1]).items.merge(Integer.valueOf(words[2]), Integer.valueOf(words[3]), Integer::sum);
                    break;
                case "tp":
                    this.online(words[1]).teleport(new Location(this.getWorld(words[2]), Double.parseDouble(words[3]),
                            Double.parseDouble(words[4]), Double.parseDouble(words[5]), 0F, 0F));
                    break;
                case "region":
                    this.worldGuard.addRegion(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]),
                            Integer.parseInt(words[4]), Integer.parseInt(words[5]));
                    break;
                default:
                    this.act(this.online(words[0]), words, line);
            }
        } catch (final RuntimeException e) {
            this.sendMessage("Cannot run '" + line + "': " + e);
        }
        return true;
    }

    /** NAME /command args, NAME chat text, NAME hit OTHER */
    private void act(final ConsolePlayer player, final String[] words, final String line) {
        if (words[1].startsWith("/")) {
            final PluginCommand command = this.commands.get(words[1].substring(1).toLowerCase());
            if (command == null) {
                player.sendMessage("Unknown command. Type \"/help\" for help.");
            } else {
                command.execute(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
            }
        } else if (words[1].equals("chat")) {
            final AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, line.split(" +", 3)[2]);
            // This stub fires the chat event synchronously on the loop thread, whereas Bukkit
            // fires player chat asynchronously.
            this.callEvent(event);
            for (final Player other : this.getOnlinePlayers()) {
                other.sendMessage(String.format(event.getFormat(), player.getDisplayName(), event.getMessage()));
            }
        } else if (words[1].equals("hit")) {
            final EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, this.online(words[2]));
            this.callEvent(event);
            this.sendMessage(player.getName() + (event.isCancelled() ? " cannot hit " : " hit ") + words[2]);
        } else {
            throw new IllegalArgumentException("unknown line");
        }
    }

    private ConsolePlayer online(final String name) {
        final ConsolePlayer player = this.players.get(name.toLowerCase());
        if (player == null || !player.online) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void callEvent(final Event event) {
        for (final Object[] handler : this.handlers) {
            final Method method = (Method) handler[1];
            // Every matching handler runs in registration order. Unlike Bukkit, this stub ignores
            // EventHandler priority and ignoreCancelled.
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (final ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static String where(final Location location) {
        return location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public List<ConsolePlayer> getOnlinePlayers() {
        final List<ConsolePlayer> online = new ArrayList<ConsolePlayer>();
        for (final ConsolePlayer player : this.players.values()) {
            if (player.online) {
                online.add(player);
            }
        }
        return online;
    }

    @Override
    public Player getPlayer(final String name) {
        // This stub matches only the whole name, ignoring case; Bukkit's getPlayer also accepts a
        // unique name prefix.
        return this.getPlayerExact(name);
    }

    @Override
    public Player getPlayerExact(final String name) {
        final ConsolePlayer player = this.players.get(name.toLowerCase());
        return player != null && player.online ? player : null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(final String name) {
        final ConsolePlayer player = this.players.get(name.toLowerCase());
        return player != null ? player : new ConsolePlayer(name);
    }

    @Override
    public World getWorld(final String name) {
        // Any name creates a world here, so this never returns null. Bukkit returns null for a
        // world that is not loaded.
        if (!this.worlds.containsKey(name)) {
            this.worlds.put(name, new ConsoleWorld(name));
        }
        return this.worlds.get(name);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    @Override
    public Plugin getPlugin(final String name) {
        return this.plugins.get(name);
    }

    @Override
    public void registerEvents(final Listener listener, final Plugin plugin) {
        for (final Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                this.handlers.add(new Object[] {listener, method});
            }
        }
    }

    @Override
    public BukkitTask runTaskTimer(final Plugin plugin, final Runnable runnable, final long delay, final long period) {
        final Task task = new Task(runnable, this.ticks + delay, period);
        this.tasks.add(task);
        return task;
    }

    @Override
    public void sendMessage(final String message) {
        this.out.println("[console] " + ChatColor.stripColor(message));
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    private static final class Task implements BukkitTask
    {
        private final Runnable runnable;
        private long next;
        private final long period;

        private Task(final Runnable runnable, final long next, final long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private abstract class ConsoleEntity implements Entity
    {
        protected Location location;

        @Override
        public Location getLocation() {
            return this.location;
        }

        @Override
        public World getWorld() {
            return this.location.getWorld();
        }

        @Override
        public Server getServer() {
            return ConsoleServer.this;
        }

        @Override
        public boolean teleport(final Location location) {
            this.location = location;
            return true;
        }

        @Override
        public boolean teleport(final Entity destination) {
            return this.teleport(destination.getLocation());
        }
    }

    private final class ConsolePlayer extends ConsoleEntity implements Player
    {
        private final String name;
        private final Map<Integer, Integer> items = new HashMap<Integer, Integer>();
        private boolean online;
        private boolean allowFlight;

        private ConsolePlayer(final String name) {
            this.name = name;
            this.location = new Location(ConsoleServer.this.getWorld("world"), 0, 64, 0, 0F, 0F);
        }

        @Override
        public void sendMessage(final String message) {
            if (this.online) {
                ConsoleServer.this.out.println("[" + this.name + "] " + ChatColor.stripColor(message));
            }
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public String getDisplayName() {
            return this.name;
        }

        @Override
        public boolean isOnline() {
            return this.online;
        }

        @Override
        public boolean hasPlayedBefore() {
            return ConsoleServer.this.players.containsValue(this);
        }

        @Override
        public Player getPlayer() {
            return this.online ? this : null;
        }

        @Override
        public boolean teleport(final Location location) {
            ConsoleServer.this.sendMessage(this.name + " teleported to " + where(location));
            return super.teleport(location);
        }

        @Override
        public boolean getAllowFlight() {
            return this.allowFlight;
        }

        @Override
        public void setAllowFlight(final boolean flight) {
            this.allowFlight = flight;
        }

        /**
         * This stub does nothing here. Bukkit changes the flying state, and throws
         * IllegalArgumentException when enabling flight without allowFlight.
         */
        @Override
        public void setFlying(final boolean value) {
            // flying needs allowFlight; the console shows only the permission
        }

        @Override
        public PlayerInventory getInventory() {
            return new PlayerInventory() {
                @Override
                public boolean contains(final int materialId, final int amount) {
                    return ConsolePlayer.this.items.getOrDefault(materialId, 0) >= amount;
                }

                @Override
                public HashMap<Integer, ItemStack> removeItem(final ItemStack... stacks) {
                    final HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
                    for (int i = 0; i < stacks.length; i++) {
                        final int have = ConsolePlayer.this.items.getOrDefault(stacks[i].getTypeId(), 0);
                        final int taken = Math.min(have, stacks[i].getAmount());
                        ConsolePlayer.this.items.put(stacks[i].getTypeId(), have - taken);
                        if (taken < stacks[i].getAmount()) {
                            left.put(i, new ItemStack(stacks[i].getTypeId(), stacks[i].getAmount() - taken));
                        }
                    }
                    return left;
                }
            };
        }
    }

    private final class ConsoleWorld implements World
    {
        private final String name;

        private ConsoleWorld(final String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public Entity spawnEntity(final Location location, final EntityType type) {
            final ConsoleFirework firework = new ConsoleFirework();
            firework.location = location;
            ConsoleServer.this.sendMessage(type + " spawned at " + where(location));
            return firework;
        }
    }

    private final class ConsoleFirework extends ConsoleEntity implements Firework
    {
        private FireworkMeta meta = new ConsoleFireworkMeta();

        @Override
        public FireworkMeta getFireworkMeta() {
            return this.meta;
        }

        @Override
        public void setFireworkMeta(final FireworkMeta meta) {
            this.meta = meta;
        }
    }

    private static final class ConsoleFireworkMeta implements FireworkMeta
    {
        private final List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
        private int power;

        @Override
        public void addEffects(final FireworkEffect... effects) {
            this.effects.addAll(Arrays.asList(effects));
        }

        @Override
        public void setPower(final int power) {
            this.power = power;
        }
    }
}
