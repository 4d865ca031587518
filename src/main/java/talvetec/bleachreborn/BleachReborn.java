/*
 * Sets up the mod. The constructor hands the deferred registers for items, effects, entities and
 * command argument types to the mod event bus, registers the network packets, and subscribes this
 * instance to the Forge event bus. From then on the instance adds the moderator commands when
 * commands are registered, attaches the BLEACH_PLAYER capability to players, and on each server
 * tick advances the world's BleachWorldSaveData and ends SPXP rates whose time is up. The static
 * block queues the argument type entries during class initialization, before the constructor
 * registers ARGUMENT_TYPES.
 */
package talvetec.bleachreborn;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.function.Supplier;

import talvetec.bleachreborn.bleach.BleachWorldSaveData;
import talvetec.bleachreborn.bleach.ExtendedPlayerProvider;
import talvetec.bleachreborn.commands.BleachModeratorCommands;
import talvetec.bleachreborn.commands.arguments.BleachFactionTypeArgument;
import talvetec.bleachreborn.commands.arguments.BleachMaskTypeArgument;
import talvetec.bleachreborn.commands.arguments.BleachPointTypeArgument;
import talvetec.bleachreborn.commands.arguments.BleachResetTypeArgument;
import talvetec.bleachreborn.commands.arguments.BleachSetTypeArgument;
import talvetec.bleachreborn.commands.arguments.BleachSkillTypeArgument;
import talvetec.bleachreborn.commands.arguments.BleachStatsTypeArgument;
import talvetec.bleachreborn.commands.arguments.BleachZanpakutoTypeArgument;
import talvetec.bleachreborn.commands.arguments.HollowCeroTypeArgument;
import talvetec.bleachreborn.commands.arguments.hollow.BleachHollowPartArmsArgument;
import talvetec.bleachreborn.commands.arguments.hollow.BleachHollowPartHeadArgument;
import talvetec.bleachreborn.commands.arguments.hollow.BleachHollowPartLegsArgument;
import talvetec.bleachreborn.commands.arguments.hollow.BleachHollowPartTailsArgument;
import talvetec.bleachreborn.commands.arguments.hollow.BleachHollowPartTorsosArgument;
import talvetec.bleachreborn.init.ModEffects;
import talvetec.bleachreborn.init.ModEntities;
import talvetec.bleachreborn.init.ModItems;
import talvetec.bleachreborn.network.PacketDispatcher;
import talvetec.bleachreborn.network.messages.ClientSyncMessage;

import net.minecraft.commands.synchronization.ArgumentTypeInfo;
import net.minecraft.commands.synchronization.ArgumentTypeInfos;
import net.minecraft.commands.synchronization.SingletonArgumentInfo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod(BleachReborn.MODID)
public class BleachReborn {
    public static final String MODID = "bleachreborn";

    /**
     * Holds suppliers until the mod bus fires the registry event; nothing here is built before
     * ARGUMENT_TYPES.register(modBus) runs in the constructor.
     */
    private static final DeferredRegister<ArgumentTypeInfo<?, ?>> ARGUMENT_TYPES = DeferredRegister.create(ForgeRegistries.COMMAND_ARGUMENT_TYPES, MODID);

    static {
        // Runs once when the class is initialized, so all fourteen entries are queued before any
        // instance exists. Each name becomes an id under MODID, for example bleachreborn:faction,
        // and a registry id may be used only once.
        registerArgument("faction", BleachFactionTypeArgument.class, BleachFactionTypeArgument::setType);
        registerArgument("mask", BleachMaskTypeArgument.class, BleachMaskTypeArgument::setType);
        registerArgument("point_type", BleachPointTypeArgument.class, BleachPointTypeArgument::pointType);
        registerArgument("reset_type", BleachResetTypeArgument.class, BleachResetTypeArgument::resetType);
        registerArgument("set_type", BleachSetTypeArgument.class, BleachSetTypeArgument::setType);
        registerArgument("skill", BleachSkillTypeArgument.class, BleachSkillTypeArgument::setType);
        registerArgument("stat_type", BleachStatsTypeArgument.class, BleachStatsTypeArgument::statType);
        registerArgument("zanpakuto_type", BleachZanpakutoTypeArgument.class, BleachZanpakutoTypeArgument::setType);
        registerArgument("cero_color", HollowCeroTypeArgument.class, HollowCeroTypeArgument::setType);
        registerArgument("hollow_head", BleachHollowPartHeadArgument.class, BleachHollowPartHeadArgument::partType);
        registerArgument("hollow_torso", BleachHollowPartTorsosArgument.class, BleachHollowPartTorsosArgument::partType);
        registerArgument("hollow_tail", BleachHollowPartTailsArgument.class, BleachHollowPartTailsArgument::partType);
        registerArgument("hollow_arms", BleachHollowPartArmsArgument.class, BleachHollowPartArmsArgument::partType);
        registerArgument("hollow_legs", BleachHollowPartLegsArgument.class, BleachHollowPartLegsArgument::partType);
    }

    public BleachReborn() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);
        ModEffects.MOB_EFFECTS.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        // Has to run after the static block, which class initialization guarantees; entries queued
        // after the registry event would no longer be registered.
        ARGUMENT_TYPES.register(modBus);
        PacketDispatcher.registerPackets();
        // Subscribes the instance's non-static @SubscribeEvent methods below; the command,
        // capability and tick events they take are posted on this Forge bus and not on the mod
        // bus.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private static <A extends ArgumentType<?>> void registerArgument(String name, Class<A> type, Supplier<A> factory) {
        // The lambda delays building the ArgumentTypeInfo until the registry asks for it, keeping
        // the class and factory captured until then.
        ARGUMENT_TYPES.register(name, () -> ArgumentTypeInfos.m_235395_(type, SingletonArgumentInfo.m_235451_(factory)));
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Only the construction is needed here, since the object itself is not kept.
        new BleachModeratorCommands(event.getDispatcher());
    }

    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // The event is fired for every entity, and only players get the Bleach data.
        if (event.getObject() instanceof Player player) {
            event.addCapability(ExtendedPlayerProvider.ID, new ExtendedPlayerProvider(player));
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // A tick posts both a START and an END phase, so handling END alone runs the work once per
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        ServerLevel level = event.getServer().m_129783_();
        BleachWorldSaveData data = BleachWorldSaveData.get(level);
        // The world data ticks first, before it is asked whether the boost timer is enabled.
        data.tick(level);
        // Expiry is checked only while the timer is enabled; otherwise a timed rate stays in force
        // past its end until a later tick finds the timer enabled.
        if (data.isSpxpBoostTimerEnabled()) {
            for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
                // ifPresent skips any player without the capability.
                player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> {
                    if (props.expireXpRateIfNeeded()) {
                        // A sync is sent only on the tick that resets the rate. For example, with
                        // expiry at time T, the first END tick at or after T resets to x1 and
                        // sends one message; later ticks find the expiry at 0 and send nothing.
                        PacketDispatcher.sendToPlayer(new ClientSyncMessage(player), player);
                    }
                });
            }
        }
    }
}
