/*
 * Each test gets a DedicatedServer on a fresh temporary world, with console output captured into a
 * buffer. run clears that buffer and returns what one call printed. start joins PlayerA and
 * PlayerB and makes PlayerA operator. Subclasses may call restart to reopen the server on the path
 * held in world.
 */
package talvetec.bleachreborn;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import talvetec.bleachreborn.bleach.BleachWorldSaveData;
import talvetec.bleachreborn.bleach.ExtendedPlayer;
import talvetec.bleachreborn.bleach.ExtendedPlayerProvider;

import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerPlayer;

/** Starts the example server console on a new world with PlayerA (an operator) and PlayerB online. */
abstract class ServerTest {
    @TempDir
    Path world;
    DedicatedServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void start() {
        restart();
        run("join PlayerA", "join PlayerB", "op PlayerA");
    }

    void restart() {
        if (server != null) {
            server.stop();
        }
        server = new DedicatedServer(world, new PrintStream(out, true));
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        // Cleared first so each call returns only its own lines.
        out.reset();
        for (String line : lines) {
            server.runLine(line);
        }
        return out.toString();
    }

    ServerPlayer player(String name) {
        return server.m_6846_().m_11255_(name);
    }

    ExtendedPlayer props(String name) {
        // orElseThrow fails the test if the player carries no BLEACH_PLAYER capability.
        return player(name).getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).resolve().orElseThrow();
    }

    String stats(String name) {
        ExtendedPlayer props = props(name);
        // Four stat blocks joined by newlines, so tests can match a line such as SPXP rate: x1.0
        // together with the newline that ends it.
        return props.getStats() + "\n" + props.getStatsShinigami() + "\n" + props.getStatsPoints() + "\n" + props.getStatsHollow();
    }

    BleachWorldSaveData worldData() {
        return BleachWorldSaveData.get(server.m_129783_());
    }
}
