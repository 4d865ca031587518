// Stand-in for Minecraft's EntityType (toString is the type id).
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    private final String id;

    private EntityType(String id) { this.id = id; }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key != null ? key.toString() : id;
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        /**
         * The factory and category are ignored in this stub, unlike Minecraft, whose builder keeps
         * them for creating entities.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(); }

        public EntityType<T> m_20712_(String id) { return new EntityType<>(id); }
    }
}
