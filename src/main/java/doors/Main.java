/*
 * Plugin entry point that registers the sign listener, writes the default config and handles
 * /door. The config maps each door name to a WorldGuard region name at the top level, with an
 * empty string marking a deleted or vanished door. create, delete and list read and write that
 * map, and DoorManager reads it when a sign is used. The static doors list holds doors whose
 * animation is running and is shared with Listeners and Door.
 */
package doors;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.ArrayList;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private static WorldGuardPlugin guard;
    /**
     * Entries are added once doOpen starts and removed when closing ends, and are matched by name.
     */
    public static ArrayList<Door> doors = new ArrayList<Door>();

    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(new Listeners(), this);
        saveDefaultConfig();
        guard = WorldGuardPlugin.inst();
    }

    /**
     * Static callers such as Door and DoorManager reach the scheduler and config through this.
     */
    public static Plugin getMain() {
        return getPlugin(Main.class);
    }

    public static WorldGuardPlugin getWG() {
        return guard;
    }

    /**
     * Dispatch goes by argument count: 1 for list, 2 for delete, 3 for create. Any other count or
     * unknown subcommand prints usage. Returning true for every /door call keeps the server from
     * printing its own usage text.
     */
    public boolean onCommand(CommandSender sender, Command command, String label,
                             String[] args) {
        if (label.equalsIgnoreCase("door")) {
            if (args.length == 0) {
                invalid(sender);
            } else if (args.length == 1) {
                if (args[0].equalsIgnoreCase("list")) {
                    if (sender.hasPermission("serverdoors.list")) {
                        // Keys and values come from the same map, so ks[i] and vs[i] form one
                        // pair. Blank values are deleted doors and are skipped.
                        Map<String, Object> m = getConfig().getValues(false);
                        Object[] ks = m.keySet().toArray();
                        Object[] vs = m.values().toArray();
                        ArrayList<String> set = new ArrayList<String>();
                        // The listing uses the values read above, so the reload only affects later
                        // reads.
                        reloadConfig();
                        for (int i = 0; i < m.size(); i++) {
                            if (!vs[i].toString().trim().isEmpty()) {
                                set.add(" §c> §7Name: §c" + ks[i] + " §7Region: §c" + vs[i]);
                            }
                        }
                        if (set.size() > 0) {
                            sender.sendMessage("§7----->§cDoor List§7<-----");
                            for (String s : set)
                                sender.sendMessage(s);
                            sender.sendMessage("§7-------------------");
                        } else {
                            sender.sendMessage("§cThere is no Doors!");
                        }
                    } else sender.sendMessage("§7You §cdon't §7have permission to do this!");
                } else invalid(sender);
            } else if (args.length == 2) {
                if (args[0].equalsIgnoreCase("delete")) {
                    if (sender.hasPermission("serverdoors.delete")) {
                        // A missing key and an empty value both mean no door, because deleting
                        // blanks the value instead of removing the key.
                        String s = getConfig().getString(args[1]);
                        if (s != null) {
                            if (!s.trim().isEmpty()) {
                                getConfig().set(args[1], "");
                                saveConfig();
                                sender.sendMessage("§cThe Door '" + args[1] + "' successfully deleted!");
                            } else
                                sender.sendMessage("§cThis Door doesn't exist!");
                        } else
                            sender.sendMessage("§cThis Door doesn't exist!");
                    } else sender.sendMessage("§7You §cdon't §7have permission to do this!");
                } else invalid(sender);
            } else if (args.length == 3) {
                if (args[0].equalsIgnoreCase("create")) {
                    if (sender.hasPermission("serverdoors.create")) {
                        boolean found = false;
                        // The region may sit in any loaded world, but signs only resolve it while
                        // the user stands in that same world.
                        for (RegionManager rm : WorldGuard.getInstance().getPlatform().getRegionContainer().getLoaded()) {
                            if (rm.hasRegion(args[2])) {
                                found = true;
                                String s = getConfig().getString(args[1]);
                                // A blank value marks a deleted name, which may be reused; a
                                // non-blank value is refused.
                                if (s != null) {
                                    if (!s.trim().isEmpty()) {
                                        sender.sendMessage("§cThis Door is already exists!");
                                    } else {
                                        getConfig().set(args[1], args[2]);
                                        saveConfig();
                                        sender.sendMessage("§aThe Door '" + args[1] + "' with WorldGuard region '" + args[2] + "' successfully created!");
                                    }
                                } else {
                                    getConfig().set(args[1], args[2]);
                                    saveConfig();
                                    sender.sendMessage("§aThe Door '" + args[1] + "' with WorldGuard region '" + args[2] + "' successfully created!");
                                }
                                // Stopping at the first world that holds the region sends the
                                // message once.
                                break;
                            }
                        }
                        if (!found)
                            sender.sendMessage("§cThe WorldGuard region doesn't exists!");
                    } else sender.sendMessage("§7You §cdon't §7have permission to do this!");
                } else invalid(sender);
            } else invalid(sender);
            return true;
        }
        return false;
    }

    /**
     * Sent for every malformed /door command.
     */
    public void invalid(CommandSender sender) {
        sender.sendMessage("§7----->§cUsage§7<-----\n" +
                " §c> §7/door create <§cdoor_name§7> <§cworldguard_region§7>\n" +
                " §c> §7/door delete <§cdoor_name§7>\n" +
                " §c> §7/door list\n" +
                "§7----->§cDoors§7<-----\n");
    }
}
