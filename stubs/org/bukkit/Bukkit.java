// Stand-in for Bukkit's static entry point: it hands on to the stand-in server.
package org.bukkit;

import java.util.Collections;
import java.util.List;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import server.StandInServer;

public final class Bukkit {
    private static StandInServer server;

    /**
     * Unlike Bukkit's, may be called again.
     */
    public static void setServer(StandInServer standIn) {
        server = standIn;
    }

    public static PluginManager getPluginManager() {
        return server;
    }

    public static BukkitScheduler getScheduler() {
        return server;
    }

    public static List<World> getWorlds() {
        return Collections.singletonList(server.world);
    }
}
