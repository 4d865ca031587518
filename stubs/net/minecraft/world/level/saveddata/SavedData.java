// Stand-in for Minecraft's SavedData.
package net.minecraft.world.level.saveddata;

import java.io.*;
import net.minecraft.nbt.*;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() { dirty = true; }
    public boolean m_77764_() { return dirty; }

    /**
     * A write failure throws here; Minecraft logs it instead.
     */
    public void m_77757_(File file) {
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        try {
            NbtIo.m_128944_(root, file);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save " + file, e);
        }
        dirty = false;
    }
}
