// Stand-in for WorldGuard's region container: a region manager for each world.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;

public class RegionContainer {
    private final Map<org.bukkit.World, RegionManager> managers = new WeakHashMap<>();

    public RegionManager get(World world) {
        // Never null here; WorldGuard's get returns null where regions are disabled for the world.
        return managers.computeIfAbsent(world.getWorld(), w -> new RegionManager());
    }

    public List<RegionManager> getLoaded() {
        List<RegionManager> loaded = new ArrayList<>();
        for (org.bukkit.World world : Bukkit.getWorlds())
            loaded.add(get(BukkitAdapter.adapt(world)));
        return loaded;
    }
}
