// Stand-in for Minecraft's FriendlyByteBuf (a byte array: write, then read back).
package net.minecraft.network;

import java.io.*;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private interface IO<T> {
        T run() throws Exception;
    }

    private static <T> T io(IO<T> action) {
        try {
            return action.run();
        } catch (Exception e) {
            throw new IllegalStateException("Buffer read/write failed", e);
        }
    }

    private DataInputStream in() {
        // The first read takes a snapshot of the bytes written so far, so later writes are never
        // read back, whereas Minecraft's buffer, a Netty ByteBuf, can read any bytes that have
        // been written.
        if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        return io(() -> {
            ByteArrayOutputStream nbt = new ByteArrayOutputStream();
            try (ObjectOutputStream o = new ObjectOutputStream(nbt)) {
                o.writeObject(tag);
            }
            out.writeInt(nbt.size());
            out.write(nbt.toByteArray());
            return this;
        });
    }

    public CompoundTag m_130260_() {
        return io(() -> (CompoundTag) new ObjectInputStream(new ByteArrayInputStream(in().readNBytes(in().readInt()))).readObject());
    }

    public FriendlyByteBuf m_130077_(UUID id) {
        return io(() -> {
            out.writeLong(id.getMostSignificantBits());
            out.writeLong(id.getLeastSignificantBits());
            return this;
        });
    }

    public UUID m_130259_() { return io(() -> new UUID(in().readLong(), in().readLong())); }
}
