// Stand-in for the Minecraft server that hosts the plug-in: one world and one player, driven by lines of input.
package server;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements PluginManager, BukkitScheduler {
    public final World world = (x, y, z) -> new Cell(Arrays.asList(x, y, z));
    public final Player player;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<List<Integer>, Data> blocks = new HashMap<>();
    private final Map<List<Integer>, String[]> signs = new HashMap<>();
    private final Map<String, Map<String, Object>> commands;
    private final JavaPlugin plugin;
    private long ticks;

    /** Loads the plug-in as a server does: plugin.yml from the class path, its main class, onEnable. */
    public StandInServer(File root, PrintStream out) throws Exception {
        this.out = out;
        player = new Player() {
            public void sendMessage(String message) {
                out.println(message);
            }

            public boolean hasPermission(String name) {
                // Only permissions granted with perm count here; a Bukkit player also has default
                // and operator permissions.
                return permissions.contains(name);
            }

            public World getWorld() {
                return world;
            }
        };
        Bukkit.setServer(this);
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        commands = (Map<String, Map<String, Object>>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
        plugin.init(new File(root, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
            server.run(line);
    }

    /** Runs one line of input. */
    public void run(String line) throws Exception {
        String[] a = line.trim().split(" +");
        if (a[0].isEmpty())
            return;
        if (a[0].startsWith("/")) {
            String label = a[0].substring(1);
            Map<String, Object> command = commands.get(label);
            if (command == null) {
                player.sendMessage("Unknown command.");
            } else if (!plugin.onCommand(player, new Command(), label, Arrays.copyOfRange(a, 1, a.length))) {
                Object usage = command.get("usage");
                // Sends the usage as one message; Bukkit sends each of its lines separately.
                player.sendMessage(usage == null ? "/" + label : usage.toString().replace("<command>", label));
            }
            return;
        }
        switch (a[0]) {
            case "perm":
                permissions.add(a[1]);
                break;
            case "region":
                WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world))
                        .addRegion(new ProtectedRegion(a[1], BlockVector3.at(n(a[2]), n(a[3]), n(a[4])),
                                BlockVector3.at(n(a[5]), n(a[6]), n(a[7]))));
                break;
            case "block":
                block(a).setBlockData(new Data(Material.valueOf(a[4]), a.length > 5 ? a[5] : ""));
                break;
            case "sign":
                Cell sign = (Cell) block(a);
                sign.setType(Material.OAK_SIGN, false);
                signs.put(sign.at, new String[] {a.length > 4 ? a[4] : "", a.length > 5 ? a[5] : "", "", ""});
                break;
            case "click":
                callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(a)));
                break;
            case "tick":
                for (int i = n(a[1]); i > 0; i--) {
                    ticks++;
                    for (Task task : new ArrayList<>(tasks))
                        if (task.due <= ticks) {
                            tasks.remove(task);
                            task.runnable.run();
                        }
                }
                break;
            case "show":
                for (int y = n(a[5]); y >= n(a[2]); y--)
                    for (int z = n(a[3]); z <= n(a[6]); z++) {
                        StringBuilder row = new StringBuilder();
                        for (int x = n(a[1]); x <= n(a[4]); x++)
                            row.append(world.getBlockAt(x, y, z).getBlockData()).append(' ');
                        out.println(row.toString().trim());
                    }
                break;
            default:
                out.println("Unknown: " + line);
        }
    }

    private static int n(String number) {
        return Integer.parseInt(number);
    }

    private Block block(String[] a) {
        return world.getBlockAt(n(a[1]), n(a[2]), n(a[3]));
    }

    /** Hands an event to each registered @EventHandler method whose parameter takes it. */
    public void callEvent(Object event) throws Exception {
        // Only public methods are scanned here, in no priority order; Bukkit also picks up a
        // listener's declared non-public handlers and runs them by priority.
        for (Listener listener : listeners)
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                    method.invoke(listener, event);
    }

    /**
     * The plug-in is ignored here; Bukkit ties each listener to its plug-in and throws if that
     * plug-in is not enabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /**
     * The plug-in is not checked here and the returned task has no cancel, unlike Bukkit's
     * scheduler.
     */
    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        Task task = new Task(ticks + delay, runnable);
        tasks.add(task);
        return task;
    }

    private static class Task implements BukkitTask {
        final long due;
        final Runnable runnable;

        Task(long due, Runnable runnable) {
            this.due = due;
            this.runnable = runnable;
        }
    }

    /** A material with its state, e.g. facing=east; a block set to a material gets an empty state. */
    private static class Data implements BlockData {
        final Material material;
        final String state;

        Data(Material material, String state) {
            this.material = material;
            this.state = state;
        }

        public String toString() {
            // Gives the material name with its state, as in OAK_STAIRS[facing=east]; Bukkit's
            // getAsString gives the namespaced id with every property instead.
            return state.isEmpty() ? material.name() : material + "[" + state + "]";
        }
    }

    private class Cell implements Block {
        final List<Integer> at;

        Cell(List<Integer> at) {
            this.at = at;
        }

        public Material getType() {
            return getBlockData().material;
        }

        public Data getBlockData() {
            return blocks.getOrDefault(at, new Data(Material.AIR, ""));
        }

        public void setType(Material type, boolean applyPhysics) {
            setBlockData(new Data(type, ""));
        }

        public void setBlockData(BlockData data) {
            blocks.put(at, (Data) data);
            signs.remove(at);
        }

        public BlockState getState() {
            String[] lines = signs.get(at);
            return lines == null ? new BlockState() { } : (Sign) () -> lines;
        }
    }
}
