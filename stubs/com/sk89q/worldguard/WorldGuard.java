// Stand-in for WorldGuard's entry point.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public final class WorldGuard {
    private static final WorldGuard instance = new WorldGuard();
    private final RegionContainer regionContainer = new RegionContainer();

    public static WorldGuard getInstance() {
        return instance;
    }

    /**
     * Always returns a platform here; WorldGuard throws if none has been set yet.
     */
    public WorldGuardPlatform getPlatform() {
        return () -> regionContainer;
    }
}
