// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.io.File;
import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage storage;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, File dataFolder) {
        super(false, new ResourceKey<>(new ResourceLocation("minecraft", "overworld")));
        this.server = server;
        this.storage = new DimensionDataStorage(dataFolder);
    }

    public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return storage; }

    public boolean m_7967_(Entity entity) {
        // Duplicates are judged by the entity object here, whereas Minecraft's level refuses an
        // entity whose UUID is already in use.
        if (entity.m_213877_() || entities.contains(entity)) return false;
        return entities.add(entity);
    }

    public Iterable<Entity> m_8583_() {
        entities.removeIf(Entity::m_213877_);
        return List.copyOf(entities);
    }
}
