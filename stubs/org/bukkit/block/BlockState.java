// Stand-in for Bukkit's block state: a block's state when it was read.
package org.bukkit.block;

public interface BlockState {
}
