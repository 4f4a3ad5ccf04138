// Stand-in for Bukkit's block data: a block's material with its state.
package org.bukkit.block.data;

public interface BlockData {
}
