/*
 * Defines a single-stack item whose NBT carries an SPXP rate and a duration in milliseconds, and
 * which hands that timed rate to the player's capability when right-clicked on the server. create
 * writes and clamps those tags and names the stack from them; the use handler and the tooltip read
 * the same keys, treating missing or non-positive values as unconfigured. The chat reply depends
 * on the world's SPXP timer setting. formatDuration and formatRate produce the text for the name,
 * the tooltip and the messages.
 */
package talvetec.bleachreborn.items.other;

import java.util.List;

import talvetec.bleachreborn.bleach.BleachWorldSaveData;
import talvetec.bleachreborn.bleach.ExtendedPlayerProvider;
import talvetec.bleachreborn.network.PacketDispatcher;
import talvetec.bleachreborn.network.messages.ClientSyncMessage;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ItemSpxpToken extends Item {
    private static final String RATE = "SpxpRate";
    private static final String DURATION = "SpxpDurationMillis";

    public ItemSpxpToken() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    public static ItemStack create(Item item, float rate, long durationMillis) {
        ItemStack stack = new ItemStack(item);
        // Clamps rate to at least 0.01 and duration to at least 1 ms, and names the stack from the
        // stored rate, e.g. 2.0 gives "SPXP x2 Token".
        stack.m_41784_().m_128350_(RATE, Math.max(0.01F, rate));
        stack.m_41784_().m_128356_(DURATION, Math.max(1L, durationMillis));
        stack.m_41714_(Component.m_237113_("SPXP x" + formatRate(stack.m_41784_().m_128457_(RATE)) + " Token"));
        return stack;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client returns early without touching the stack; only the server applies the rate.
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19092_(stack, true);
        }

        float rate = stack.m_41784_().m_128457_(RATE);
        // Absent tags read as 0, which the check below reports as unconfigured and fails.
        long duration = stack.m_41784_().m_128454_(DURATION);
        if (rate <= 0.0F || duration <= 0L) {
            player.m_213846_(Component.m_237113_("This SPXP token is not configured."));
            return InteractionResultHolder.m_19100_(stack);
        }

        player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> {
            props.setTimedXpRate(rate, duration);
            if (player instanceof ServerPlayer serverPlayer) {
                PacketDispatcher.sendToPlayer(new ClientSyncMessage(player), serverPlayer);
            }
            // timed is false for a non-ServerPlayer, and otherwise follows the world's
            // isSpxpBoostTimerEnabled, which only changes the message wording here.
            boolean timed = player instanceof ServerPlayer serverPlayer && BleachWorldSaveData.get(serverPlayer.m_9236_()).isSpxpBoostTimerEnabled();
            player.m_213846_(Component.m_237113_(
                    "SPXP rate is now x" + formatRate(rate)
                            + (timed ? " for " + formatDuration(duration) + "." : " until it is reset (the server SPXP timer is off).")
            ));
            // Shrinking happens inside ifPresent, so without the capability the token is kept, yet
            // the method still returns the same result.
            stack.m_41774_(1);
        });
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        float rate = stack.m_41784_().m_128457_(RATE);
        long duration = stack.m_41784_().m_128454_(DURATION);
        if (rate > 0.0F && duration > 0L) {
            tooltip.add(Component.m_237113_("SPXP multiplier: x" + formatRate(rate)).m_130940_(ChatFormatting.AQUA));
            tooltip.add(Component.m_237113_("Duration: " + formatDuration(duration)).m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237113_("Right-click to redeem once").m_130940_(ChatFormatting.GOLD));
        } else {
            tooltip.add(Component.m_237113_("Unconfigured admin token").m_130940_(ChatFormatting.RED));
        }
    }

    public static String formatDuration(long millis) {
        // Anything under one second is shown as "1s", e.g. 500 ms.
        long seconds = Math.max(1L, millis / 1000L);
        long days = seconds / 86_400L;
        long hours = (seconds % 86_400L) / 3_600L;
        long minutes = (seconds % 3_600L) / 60L;
        // At most two units are shown and smaller ones are dropped: 90,061,000 ms is 90,061 s,
        // giving days 1, hours 1, minutes 1, and the result "1d 1h"; 61,000 ms gives "1m".
        if (days > 0L) {
            return days + "d" + (hours > 0L ? " " + hours + "h" : "");
        }
        if (hours > 0L) {
            return hours + "h" + (minutes > 0L ? " " + minutes + "m" : "");
        }
        if (minutes > 0L) {
            return minutes + "m";
        }
        return seconds + "s";
    }

    private static String formatRate(float rate) {
        // Whole values print without a fraction, e.g. 2.0 gives "2", while 1.5 stays "1.5".
        return rate == (long) rate ? Long.toString((long) rate) : Float.toString(rate);
    }
}
