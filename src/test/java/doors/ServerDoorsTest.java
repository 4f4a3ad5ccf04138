/*
 * Drives the door plug-in end to end: each test types lines into a new server over a temporary
 * folder and compares, as exact text, the messages, the block rows that show prints and the saved
 * config.yml. start() runs before each test, and run() clears the captured output first, so each
 * assertion sees only what its own lines printed.
 */
package doors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.StandInServer;

/** Each job as a player types it into the stand-in server, which loads the plug-in as a server does. */
class ServerDoorsTest {
    private static final String NO_PERMISSION = "§7You §cdon't §7have permission to do this!\n";

    @TempDir
    File root;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // Main.doors is static, so without this a door from one test would outlive its server into
        // the next.
        Main.doors.clear();
        server = new StandInServer(root, new PrintStream(out, true, "UTF-8"));
    }

    /** Runs the lines and returns what they printed. */
    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines)
            server.run(line);
        return out.toString("UTF-8");
    }

    private String config() throws Exception {
        return new String(Files.readAllBytes(new File(root, "plugins/ServerDoors/config.yml").toPath()), "UTF-8");
    }

    @Test
    void startEnablesThePlugin() throws Exception {
        // Enabling writes the default config.yml. With only serverdoors.open, an unknown door
        // answers Invalid Door rather than the missing per-door permission, so the door lookup
        // comes first.
        assertEquals("# <door name>: <WorldGuard region name>\n", config());
        assertEquals("§cInvalid Door!\n", run("perm serverdoors.open", "sign 0 1 0 Open gate", "click 0 1 0"));
    }

    @Test
    void createStoresTheDoor() throws Exception {
        assertEquals(NO_PERMISSION, run("region wall 0 1 0 1 2 0", "/door create gate wall"));
        run("perm serverdoors.create");
        assertEquals("§aThe Door 'gate' with WorldGuard region 'wall' successfully created!\n", run("/door create gate wall"));
        assertEquals("gate: wall\n", config());
        assertEquals("§cThis Door is already exists!\n", run("/door create gate wall"));
        assertEquals("§cThe WorldGuard region doesn't exists!\n", run("/door create hatch hall"));
    }

    @Test
    void deleteBlanksTheDoor() throws Exception {
        run("region wall 0 1 0 1 2 0", "perm serverdoors.create", "/door create gate wall");
        assertEquals(NO_PERMISSION, run("/door delete gate"));
        run("perm serverdoors.delete");
        assertEquals("§cThe Door 'gate' successfully deleted!\n", run("/door delete gate"));
        // Deleting keeps the key with an empty value, and the create below still succeeds, so a
        // blank entry counts as no door.
        assertEquals("gate: ''\n", config());
        assertEquals("§cThis Door doesn't exist!\n§cThis Door doesn't exist!\n", run("/door delete gate", "/door delete hatch"));
        assertTrue(run("/door create gate wall").contains("successfully created"));
    }

    @Test
    void listHidesDeletedDoors() throws Exception {
        assertEquals(NO_PERMISSION, run("/door list"));
        assertEquals("§cThere is no Doors!\n", run("perm serverdoors.list", "/door list"));
        run("region wall 0 1 0 1 2 0", "region hall 5 1 0 5 2 0", "perm serverdoors.create", "perm serverdoors.delete",
                "/door create gate wall", "/door create hatch hall", "/door create shut wall", "/door delete gate");
        // gate is deleted, so only hatch and shut appear, in creation order; shut shares wall with
        // gate, so one region can serve two doors.
        assertEquals("§7----->§cDoor List§7<-----\n §c> §7Name: §chatch §7Region: §chall\n §c> §7Name: §cshut §7Region: §cwall\n"
                + "§7-------------------\n", run("/door list"));
    }

    @Test
    void wrongUseSendsTheUsage() throws Exception {
        String usage = "§7----->§cUsage§7<-----\n §c> §7/door create <§cdoor_name§7> <§cworldguard_region§7>\n"
                + " §c> §7/door delete <§cdoor_name§7>\n §c> §7/door list\n§7----->§cDoors§7<-----\n\n";
        // None of these is create, delete or list with the right word count, and each prints the
        // same usage block.
        for (String line : new String[] {"/door", "/door open", "/door open gate", "/door open gate wall", "/door a b c d"})
            assertEquals(usage, run(line));
    }

    /** A door 'gate' of two layers, two blocks each, one of them stairs facing east, and its sign. */
    private void buildGate() throws Exception {
        run("region wall 0 1 0 1 2 0", "block 0 1 0 STONE", "block 1 1 0 OAK_STAIRS facing=east", "block 0 2 0 STONE",
                "block 1 2 0 STONE", "perm serverdoors.create", "/door create gate wall", "sign 0 1 2 Open gate");
    }

    @Test
    void signOpensAndClosesTheDoor() throws Exception {
        buildGate();
        run("perm serverdoors.open", "perm serverdoors.open.gate");
        // show prints the upper layer (y 2) first: the click clears it at once and leaves the
        // lower one, the stairs keeping their facing.
        assertEquals("§aOpening...\nAIR AIR\nSTONE OAK_STAIRS[facing=east]\n", run("click 0 1 2", "show 0 1 0 1 2 0"));
        assertEquals("", run("click 0 1 2"));
        assertEquals("AIR AIR\nAIR AIR\n", run("tick 4", "show 0 1 0 1 2 0"));
        // Ticks 5 to 103 print nothing and tick 104 prints Closing, so the door stays open until
        // then.
        assertEquals("", run("tick 99"));
        // Closing restores the lower layer first, stairs still facing east, and the upper one
        // within four more ticks.
        assertEquals("§aClosing...\nAIR AIR\nSTONE OAK_STAIRS[facing=east]\n", run("tick 1", "show 0 1 0 1 2 0"));
        assertEquals("STONE STONE\nSTONE OAK_STAIRS[facing=east]\n", run("tick 4", "show 0 1 0 1 2 0"));
        assertEquals("§aOpening...\n", run("click 0 1 2"));
    }

    @Test
    void signWithoutPermissionOrDoorDoesNothing() throws Exception {
        buildGate();
        assertEquals(NO_PERMISSION, run("click 0 1 2"));
        // serverdoors.open alone is not enough for an existing door; serverdoors.open.gate is
        // needed as well.
        assertEquals(NO_PERMISSION, run("perm serverdoors.open", "click 0 1 2"));
        assertEquals("§cInvalid Door!\n", run("sign 0 1 3 Open hatch", "click 0 1 3"));
        run("perm serverdoors.open.gate");
        server.callEvent(new PlayerInteractEvent(server.player, Action.LEFT_CLICK_BLOCK, server.world.getBlockAt(0, 1, 2)));
        assertEquals(0, out.size());
        // Holds every permission but returns a different World object, and the door comes out
        // invalid for it while the config keeps it.
        Player away = new Player() {
            public void sendMessage(String message) {
                server.player.sendMessage(message);
            }

            public boolean hasPermission(String name) {
                return true;
            }

            public World getWorld() {
                return (x, y, z) -> server.world.getBlockAt(x, y, z);
            }
        };
        server.callEvent(new PlayerInteractEvent(away, Action.RIGHT_CLICK_BLOCK, server.world.getBlockAt(0, 1, 2)));
        // The last run reset out, so it holds only this event's message.
        assertEquals("§cInvalid Door!\ngate: wall\n", out.toString("UTF-8") + config());
        // A first line other than Open, an empty second line and a click on the door itself each
        // print nothing and leave the door shut.
        assertEquals("STONE STONE\nSTONE OAK_STAIRS[facing=east]\n", run("sign 0 1 3 Shut gate", "click 0 1 3", "sign 0 1 3 Open",
                "click 0 1 3", "click 0 1 0", "show 0 1 0 1 2 0"));
    }

    @Test
    void doorWhoseRegionIsGoneIsInvalid() throws Exception {
        Files.write(new File(root, "plugins/ServerDoors/config.yml").toPath(), "gate: wall\n".getBytes("UTF-8"));
        // A second server over the same folder loads this door, but its new world has no region
        // wall, so the door is invalid and unlisted.
        start();
        assertEquals("§cInvalid Door!\n§cThere is no Doors!\n", run("perm serverdoors.open", "perm serverdoors.list",
                "sign 0 1 2 Open gate", "click 0 1 2", "/door list"));
    }
}
