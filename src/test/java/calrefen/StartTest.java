package calrefen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import org.junit.jupiter.api.Test;

/** Runs in a JVM of its own (see the pom), so the settings hold their defaults at the first start. */
class StartTest extends ServerTest
{
    @Test
    void firstStartWritesDefaultsAndRestartReadsChanges() throws Exception
    {
        CompoundTag written = NbtIo.read(folder.resolve("CalreFen.dat"));
        assertEquals(0, written.getIntOr("levelCost", -1));
        assertEquals(20, written.getIntOr("heartCap", -1));
        assertEquals(1, written.getIntOr("killDragon", -1));

        run("hearts settings cost 7");
        // A new process would start from the field defaults again.
        Settings.levelCost = 0;
        start();

        said(run("hearts settings cost"), "to console: Hearts Level Cost is 7");

        // A file that lacks a key, such as one from an older version, falls back to its default.
        NbtIo.write(new CompoundTag(), folder.resolve("CalreFen.dat"));
        start();
        said(run("hearts settings max"), "to console: Maximun Hearts is 10");
    }
}
