// Stand-in for Forge's SimpleChannel (encode, decode, deliver to the player's connection).
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.*;

public class SimpleChannel {
    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder) { }

    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // The id and handler are dropped here, so no handler runs on arrival, unlike Forge.
        codecs.put(type, new Codec<>(encoder, decoder));
    }

    @SuppressWarnings("unchecked")
    public void send(PacketDistributor.PacketTarget target, Object message) {
        Codec<Object> codec = (Codec<Object>) Objects.requireNonNull(codecs.get(message.getClass()), "unregistered message");
        for (ServerPlayer player : target.players()) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            codec.encoder.accept(message, buf);
            player.connection.send(codec.decoder.apply(buf));
        }
    }
}
