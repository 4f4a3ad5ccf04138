// Stand-in for WorldGuard's region: an id and the box between two corners.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

/**
 * Concrete here; WorldGuard's class is abstract, and ProtectedCuboidRegion is the one that takes
 * two corners.
 */
public class ProtectedRegion {
    private final String id;
    private final BlockVector3 corner1;
    private final BlockVector3 corner2;

    public ProtectedRegion(String id, BlockVector3 corner1, BlockVector3 corner2) {
        this.id = id;
        this.corner1 = corner1;
        this.corner2 = corner2;
    }

    public String getId() {
        return id;
    }

    public BlockVector3 getMinimumPoint() {
        return BlockVector3.at(Math.min(corner1.getX(), corner2.getX()), Math.min(corner1.getY(), corner2.getY()),
                Math.min(corner1.getZ(), corner2.getZ()));
    }

    public BlockVector3 getMaximumPoint() {
        return BlockVector3.at(Math.max(corner1.getX(), corner2.getX()), Math.max(corner1.getY(), corner2.getY()),
                Math.max(corner1.getZ(), corner2.getZ()));
    }
}
