// Stand-in for Bukkit's block materials: the few that the stand-in server and tests place.
package org.bukkit;

public enum Material {
    AIR, STONE, OAK_STAIRS, OAK_SIGN
}
