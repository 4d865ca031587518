// Stand-in for Minecraft's Inventory (slot 0 is the main hand).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final ItemStack[] items = new ItemStack[36];

    public Inventory() { Arrays.fill(items, ItemStack.f_41583_); }

    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) {
                items[i] = stack;
                return true;
            }
        }
        return false;
    }

    /**
     * Always slot 0 here; Minecraft returns the selected hotbar slot.
     */
    public ItemStack m_36056_() { return items[0]; }
}
