// Stand-in for WorldGuard's Bukkit plug-in.
package com.sk89q.worldguard.bukkit;

public class WorldGuardPlugin {
    private static final WorldGuardPlugin instance = new WorldGuardPlugin();

    public static WorldGuardPlugin inst() {
        return instance;
    }
}
