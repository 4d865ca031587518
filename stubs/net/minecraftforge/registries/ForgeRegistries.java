// Stand-in for Forge's ForgeRegistries.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.commands.synchronization.ArgumentTypeInfo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new Simple<>();
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new Simple<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new Simple<>();
    public static final IForgeRegistry<ArgumentTypeInfo<?, ?>> COMMAND_ARGUMENT_TYPES = new Simple<>();

    private static class Simple<T> implements IForgeRegistry<T> {
        private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

        @Override public ResourceLocation getKey(T value) { return keys.get(value); }
        /**
         * A key registered twice is not checked here, unlike Forge, which rejects it.
         */
        @Override public void register(ResourceLocation key, T value) { keys.put(value, key); }
    }
}
