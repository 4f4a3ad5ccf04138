/*
 * Turns a door name into a Door by reading its WorldGuard region name from the plugin config and
 * taking that region's bounds in the player's world. Any failure yields an invalid name-only Door
 * rather than null.
 */
package doors;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.entity.Player;

public class DoorManager {

    public Door getDoor(String doorName, Player p) {
        String regionName = Main.getMain().getConfig().getString(doorName);
        Door door = null;
        // An empty string is how deleted doors are stored, so it counts as missing.
        if (regionName != null && !regionName.trim().isEmpty()) {
            RegionManager regionManager = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(p.getWorld()));
            if (regionManager != null) {
                // Only the player's current world is searched; if the region exists only in
                // another loaded world, the entry is kept but an invalid door is returned.
                if (regionManager.hasRegion(regionName)) {
                    ProtectedRegion region = regionManager.getRegion(regionName);
                    door = new Door(doorName, p.getWorld(), region.getMinimumPoint(), region.getMaximumPoint());
                } else if (WorldGuard.getInstance().getPlatform().getRegionContainer().getLoaded().stream().noneMatch(rm -> rm.hasRegion(regionName))) {
                    // The stored region no longer exists in any loaded world, so the entry is
                    // blanked. The door then counts as nonexistent for list, delete and create.
                    Main.getMain().getConfig().set(doorName, "");
                    Main.getMain().saveConfig();
                }
            }
        }
        if (door == null)
            door = new Door(doorName);
        return door;
    }
}
