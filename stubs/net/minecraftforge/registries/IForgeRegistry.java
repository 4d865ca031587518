// Stand-in for Forge's IForgeRegistry, with register.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
    ResourceLocation getKey(T value);

    void register(ResourceLocation key, T value);
}
