// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;
    private Component hoverName;

    public ItemStack(Item item) { this(item, 1); }

    private ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public int m_41613_() { return m_41619_() ? 0 : count; }
    public boolean m_41619_() { return this == f_41583_ || item == null || count <= 0; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public ItemStack m_41714_(Component name) {
        hoverName = name;
        return this;
    }

    public Component m_41786_() {
        if (hoverName != null) return hoverName;
        ResourceLocation key = item == null ? null : ForgeRegistries.ITEMS.getKey(item);
        // Without a custom name this gives the registry id or class name, unlike Minecraft, which
        // gives the item's translated name.
        return Component.m_237113_(key != null ? key.toString() : item == null ? "air" : item.getClass().getSimpleName());
    }

    public void m_41774_(int amount) { count -= amount; }

    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        if (m_41619_()) return new InteractionResultHolder<>(this);
        return item.m_7203_(level, player, hand);
    }

    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        if (item != null) item.m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }
}
