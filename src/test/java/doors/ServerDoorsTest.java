package doors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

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
        assertEquals("# <door name>: <WorldGuard region name>\n", config());
        assertEquals("§cInvalid Door!\n", run("perm serverdoors.open", "sign 0 1 0 Open gate", "click 0 1 0"));
    }
}
