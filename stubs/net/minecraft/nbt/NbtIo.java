// Stand-in for Minecraft's NbtIo (gzip + Java serialization).
package net.minecraft.nbt;

import java.io.*;
import java.util.zip.*;

public class NbtIo {
    public static CompoundTag m_128937_(File file) throws IOException {
        // This expects a gzipped Java-serialized object, whereas Minecraft's NbtIo reads gzipped
        // NBT binary data.
        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            return (CompoundTag) in.readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IOException("Not a compound tag file: " + file, e);
        }
    }

    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            out.writeObject(tag);
        }
    }
}
