// Stand-in for Minecraft's Entity, with its attached capabilities.
package net.minecraft.world.entity;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.*;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private boolean removed;
    /** The providers attached by AttachCapabilitiesEvent, in order. */
    public final Map<ResourceLocation, ICapabilityProvider> capabilities;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = new LinkedHashMap<>(event.getCapabilities());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    /**
     * Only sets a flag here, while Minecraft's discard also takes the entity out of its level.
     */
    public void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }
    /**
     * Gives the type's toString here rather than the type's description.
     */
    public Component m_7755_() { return Component.m_237113_(type.toString()); }
    /**
     * With no custom names here, this always falls back to the type name.
     */
    public Component m_5446_() { return m_7755_(); }
    public EntityType<?> m_6095_() { return type; }
    public String m_6302_() { return uuid.toString(); }
}
