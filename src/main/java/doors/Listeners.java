/*
 * Starts a door when a player right-clicks a sign whose first line is "Open" and whose second line
 * names the door. The general open permission is checked before the door is resolved, and the
 * per-door permission after. Main.doors is then scanned so that a door already animating is not
 * started twice.
 */
package doors;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class Listeners implements Listener {
    DoorManager dm = new DoorManager();

    @EventHandler
    public void interact(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        Block b = e.getClickedBlock();

        // Interactions without a block, such as clicking air, have nothing to check.
        if (b == null) return;

        if (b.getState() instanceof Sign && e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Sign bs = (Sign) b.getState();
            String[] lines = bs.getLines();
            if (lines[0].equals("Open") && !lines[1].isEmpty()) {
                if (p.hasPermission("serverdoors.open")) {
                    String name = lines[1];
                    Door d = dm.getDoor(name, p);
                    if (d.isValid()) {
                        if (p.hasPermission("serverdoors.open." + name)) {
                            boolean running = false;

                            for (Door s : Main.doors)
                                if (s.getName().equals(name)) {
                                    running = true;
                                    break;
                                }
                            // A door already in the list stays locked until its closing phase
                            // removes it, and extra clicks are ignored silently.
                            if (!running) {
                                d.doOpen(p);
                                Main.doors.add(d);
                            }
                        } else p.sendMessage("§7You §cdon't §7have permission to do this!");
                    } else p.sendMessage("§cInvalid Door!");
                } else p.sendMessage("§7You §cdon't §7have permission to do this!");
            }
        }
    }

}
