// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private static final EntityType<Player> PLAYER = EntityType.Builder.<Player>m_20704_(null, MobCategory.MISC).m_20712_("minecraft:player");
    private static final EntityType<Entity> ITEM = EntityType.Builder.<Entity>m_20704_(null, MobCategory.MISC).m_20712_("minecraft:item");
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final FoodData food = new FoodData();

    protected Player(Level level, GameProfile profile) {
        super(PLAYER, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public Inventory m_150109_() { return inventory; }
    public FoodData m_36324_() { return food; }
    public GameProfile m_36316_() { return profile; }
    /**
     * Never creative in this stub, unlike Minecraft, which checks the game mode.
     */
    public boolean m_7500_() { return false; }
    /**
     * Messages are discarded in this stub, whereas Minecraft sends them to the player.
     */
    public void m_213846_(Component message) { }
    @Override public String m_6302_() { return profile.getName(); }
    @Override public Component m_7755_() { return Component.m_237113_(profile.getName()); }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : super.m_21120_(hand);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items[0] = stack;
        else super.m_21008_(hand, stack);
    }

    /** Drops the stack as an item entity at the player's feet. */
    public Entity m_36176_(ItemStack stack, boolean randomly) {
        if (stack.m_41619_()) return null;
        Entity item = new Entity(ITEM, m_9236_()) {
            @Override public Component m_7755_() { return stack.m_41786_(); }
        };
        // The randomly flag is ignored and no throw motion is given, unlike Minecraft.
        item.m_6034_(m_20185_(), m_20186_(), m_20189_());
        if (m_9236_() instanceof ServerLevel level) level.m_7967_(item);
        return item;
    }
}
