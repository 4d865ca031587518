/*
 * Owns the mod's single network channel, registers the three message types on it, and offers ways
 * to send a message. A message can go to all clients, to one player, or to a player plus everyone
 * tracking that player. registerPackets must run before any send so that each message class has an
 * id on the channel.
 */
package talvetec.bleachreborn.network;

import talvetec.bleachreborn.BleachReborn;
import talvetec.bleachreborn.network.messages.ClientSyncMessage;
import talvetec.bleachreborn.network.messages.GoteiMessage;
import talvetec.bleachreborn.network.messages.PartyMessage;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketDispatcher {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The same string is offered and required on both sides, so a client and a server accept the
     * channel only when both report "1". Changing it makes builds with different values refuse
     * each other.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation(BleachReborn.MODID, "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    /** The messages go to the client, whose handling of them is the client's own. */
    public static void registerPackets() {
        // The ids 0 to 2 identify each message on the wire, so both sides must register the same
        // class under the same number. Each message is written by its encode method and rebuilt by
        // its buffer constructor; every handler lambda here is empty.
        CHANNEL.registerMessage(0, ClientSyncMessage.class, ClientSyncMessage::encode, ClientSyncMessage::new, (message, context) -> {});
        CHANNEL.registerMessage(1, GoteiMessage.class, GoteiMessage::encode, GoteiMessage::new, (message, context) -> {});
        CHANNEL.registerMessage(2, PartyMessage.class, PartyMessage::encode, PartyMessage::new, (message, context) -> {});
    }

    public static void sendToAllClients(Object message) {
        // ALL targets every connected client.
        CHANNEL.send(PacketDistributor.ALL.noArg(), message);
    }

    public static void sendToPlayer(Object message, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Behaves the same as sendToPlayer; both names reach the same PLAYER target.
     */
    public static void sendTo(Object message, ServerPlayer player) {
        sendToPlayer(message, player);
    }

    /** Sends to the player and to everyone tracking them. */
    public static void sendTracking(Object message, ServerPlayer player) {
        // Unlike sendToPlayer, the player's own client receives the message as well as every
        // client tracking the player.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), message);
    }
}
