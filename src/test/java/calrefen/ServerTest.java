package calrefen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a folder of its own, which loads the mod through its toml, the
 * annotation and the event bus, and drives it with console lines.
 */
abstract class ServerTest
{
    @TempDir
    Path folder;
    MinecraftServer server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception
    {
        server = new MinecraftServer(folder, new PrintStream(output, true));
        server.start();
    }

    /** Runs console lines, returning what they printed. */
    String run(String... lines)
    {
        output.reset();
        for(String line : lines) server.handle(line);
        return output.toString();
    }

    static void said(String output, String message)
    {
        assertTrue(output.contains(message), output);
    }

    float hearts(String name)
    {
        return server.getPlayer(name).getMaxHealth() / 2;
    }
}
