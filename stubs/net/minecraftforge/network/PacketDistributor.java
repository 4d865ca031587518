// Stand-in for Forge's PacketDistributor.
package net.minecraftforge.network;

import java.util.*;
import java.util.function.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v ->
            MinecraftServer.current() == null ? List.of() : List.copyOf(MinecraftServer.current().m_6846_().m_11314_()));
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> {
        List<ServerPlayer> players = new ArrayList<>();
        if (entity instanceof ServerPlayer self) players.add(self);
        // Every other player in the same level counts as tracking here, unlike Minecraft, which
        // uses the entity's tracking range.
        for (ServerPlayer p : ((ServerLevel) entity.m_9236_()).m_7654_().m_6846_().m_11314_())
            if (p != entity && p.m_9236_() == entity.m_9236_()) players.add(p);
        return players;
    });

    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) { this.targets = targets; }

    public PacketTarget with(Supplier<T> argument) { return new PacketTarget(() -> targets.apply(argument.get())); }
    public PacketTarget noArg() { return new PacketTarget(() -> targets.apply(null)); }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) { this.players = players; }

        /** The players this target means, resolved when sending. */
        public List<ServerPlayer> players() { return players.get(); }
    }
}
