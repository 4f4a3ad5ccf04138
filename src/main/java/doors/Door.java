/*
 * Animates a WorldGuard region as a door. The region's blocks are recorded, then cleared one
 * horizontal layer at a time from the top down, and after a pause put back from the bottom up with
 * their original types and block data. doOpen snapshots the box into parallel lists and hands them
 * to process, which reschedules itself on the Bukkit scheduler until each phase runs out. When
 * closing ends, the door removes itself by name from the shared Main.doors list, so it can be
 * opened again.
 */
package doors;

import com.sk89q.worldedit.math.BlockVector3;

import java.util.ArrayList;

import net.minecraft.server.v1_16_R2.Position;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;

public class Door {

    private String name;
    /**
     * Only the four-argument constructor sets this; the name-only form stands for a door whose
     * region could not be resolved.
     */
    private boolean valid;
    private World world;
    /**
     * These are opposite corners of the box, and doOpen re-derives min and max per axis.
     */
    BlockVector3 pos1;
    BlockVector3 pos2;

    public Door(String name) {
        this.name = name;
        valid = false;
    }

    public Door(String name, World world, BlockVector3 minPoint, BlockVector3 maxPoint) {
        this.name = name;
        this.world = world;
        pos1 = minPoint;
        pos2 = maxPoint;
        valid = true;
    }

    public boolean isValid() {
        return valid;
    }

    public void doOpen(Player p) {
        ArrayList<Position> pos = new ArrayList<Position>();
        ArrayList<Material> mats = new ArrayList<Material>();
        ArrayList<BlockData> bda = new ArrayList<>();
        int x1 = pos1.getX();
        int x2 = pos2.getX();
        int y1 = pos1.getY();
        int y2 = pos2.getY();
        int z1 = pos1.getZ();
        int z2 = pos2.getZ();
        int maxX = Math.max(x1, x2);
        int maxY = Math.max(y1, y2);
        int maxZ = Math.max(z1, z2);
        int minX = Math.min(x1, x2);
        int minY = Math.min(y1, y2);
        int minZ = Math.min(z1, z2);
        // This is the number of blocks in one horizontal layer, which is also how many blocks each
        // step changes; a 3 by 2 footprint gives 6.
        int count = (Math.abs(maxX - minX) + 1) * (Math.abs(maxZ - minZ) + 1);
        // The top layer comes first, so the first count entries form the top layer and the last
        // count form the bottom. Index i of pos, mats and bda refers to the same block.
        for (int y = maxY; y >= minY; y--) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    pos.add(new Position(x, y, z));
                    Block b = world.getBlockAt(x, y, z);
                    mats.add(b.getType());
                    bda.add(b.getBlockData());
                }
            }
        }
        p.sendMessage("§aOpening...");
        process(pos, pos, bda, false, count, mats, p);
    }

    public String getName() {
        return name;
    }

    // Clears (or restores) one layer per step, then schedules the next step or the closing phase.
    private void process(ArrayList<Position> positions, ArrayList<Position> originals, ArrayList<BlockData> bda, boolean closing, int count, ArrayList<Material> mats, Player player) {
        // The copies are consumed, so each scheduled step sees only what is left. bda is not
        // copied and shrinks in place while closing.
        ArrayList<Position> remaining = (ArrayList<Position>) positions.clone();
        ArrayList<Material> remainingMats = (ArrayList<Material>) mats.clone();
        for (int i = 0; i < count; i++) {
            if (remaining.size() != 0) {
                // Opening takes from the front (top down) and closing from the back (bottom up),
                // so the phases mirror each other.
                Position pos = remaining.get(closing ? remaining.size() - 1 : 0);
                Material mat = closing ? remainingMats.get(remainingMats.size() - 1) : Material.AIR;
                remaining.remove(closing ? remaining.size() - 1 : 0);
                world.getBlockAt((int) pos.getX(), (int) pos.getY(), (int) pos.getZ()).setType(mat, false);
                if (closing) {
                    world.getBlockAt((int) pos.getX(), (int) pos.getY(), (int) pos.getZ()).setBlockData(bda.get(bda.size() - 1));
                    bda.remove(bda.size() - 1);
                    remainingMats.remove(remainingMats.size() - 1);
                }
            }
        }
        if (remaining.size() > 0) {
            Bukkit.getScheduler().runTaskLater(Main.getMain(), new Runnable() {
                @Override
                public void run() {
                    process(remaining, originals, bda, closing, count, remainingMats, player);
                }
            }, 4L);
        } else if (remainingMats.size() > 0) {
            Bukkit.getScheduler().runTaskLater(Main.getMain(), new Runnable() {
                @Override
                public void run() {
                    player.sendMessage("§aClosing...");
                    process(originals, originals, bda, true, count, remainingMats, player);
                }
            }, 100L);
        } else {
            // Closing is done, so the first running entry with this name is dropped.
            for (Door s : Main.doors)
                if (s.getName().equals(getName())) {
                    Main.doors.remove(s);
                    break;
                }
        }
    }

}
