// Stand-in for WorldGuard's region manager: the regions of one world by id.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashMap;
import java.util.Map;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new HashMap<>();

    /**
     * Ids are case-sensitive here; WorldGuard ignores case.
     */
    public boolean hasRegion(String id) {
        return regions.containsKey(id);
    }

    public ProtectedRegion getRegion(String id) {
        return regions.get(id);
    }

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId(), region);
    }
}
