// Stand-in for Minecraft's DimensionDataStorage, with save-all.
package net.minecraft.world.level.storage;

import java.io.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final File folder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(File folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            File file = new File(folder, name + ".dat");
            try {
                // A read failure throws here, whereas Minecraft logs it and falls back to fresh
                // data.
                data = file.exists() ? load.apply(NbtIo.m_128937_(file).m_128469_("data")) : create.get();
            } catch (IOException e) {
                throw new UncheckedIOException("Could not load " + file, e);
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Writes every dirty entry to data/<name>.dat. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) data.m_77757_(new File(folder, name + ".dat"));
        });
    }
}
