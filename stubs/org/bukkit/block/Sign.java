// Stand-in for Bukkit's sign: the state of a sign block.
package org.bukkit.block;

public interface Sign extends BlockState {
    String[] getLines();
}
