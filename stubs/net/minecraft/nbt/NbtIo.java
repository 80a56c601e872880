// Stand-in for the game's NbtIo: writes a CompoundTag to a file and reads it back, in a layout of its own
// (the count of entries, then each name and value).
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class NbtIo {
    private NbtIo() {
    }

    public static CompoundTag read(Path path) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(path))) {
            CompoundTag tag = new CompoundTag();
            for (int count = in.readInt(); count > 0; count--) {
                tag.putInt(in.readUTF(), in.readInt());
            }
            return tag;
        }
    }

    public static void write(CompoundTag tag, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(path))) {
            out.writeInt(tag.values.size());
            for (Map.Entry<String, Integer> entry : tag.values.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeInt(entry.getValue());
            }
        }
    }
}
