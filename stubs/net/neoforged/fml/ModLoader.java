// Stand-in for the mod loader: finds each mod by its META-INF/neoforge.mods.toml on the class path (in a
// folder, as the build lays it out) and registers every class beside it that carries @EventBusSubscriber.
package net.neoforged.fml;

import java.io.IOException;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Unlike NeoForge, which loads mod jars and parses the TOML, this reads only class-path folders
 * (Path.of throws on a jar URL) and takes modId from the first matching line.
 */
public final class ModLoader {
    private static final String TOML = "META-INF/neoforge.mods.toml";

    private ModLoader() {
    }

    public static void load(IEventBus bus, PrintStream out) throws IOException, URISyntaxException, ClassNotFoundException {
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources(TOML))) {
            Path toml = Path.of(url.toURI());
            Path root = toml.getParent().getParent();
            String modId = Files.readAllLines(toml).stream().filter(line -> line.startsWith("modId"))
                    .map(line -> line.replaceAll("modId\\s*=\\s*\"(.*)\".*", "$1")).findFirst().orElse("?");
            List<Path> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.filter(file -> file.toString().endsWith(".class")).toList();
            }
            for (Path file : classes) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                if (type.isAnnotationPresent(EventBusSubscriber.class)) {
                    bus.register(type);
                    out.println("Mod " + modId + ": registered " + type.getName());
                }
            }
        }
    }
}
