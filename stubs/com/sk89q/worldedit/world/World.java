// Stand-in for WorldEdit's world: a Bukkit world as WorldEdit sees it.
package com.sk89q.worldedit.world;

public interface World {
    org.bukkit.World getWorld();
}
