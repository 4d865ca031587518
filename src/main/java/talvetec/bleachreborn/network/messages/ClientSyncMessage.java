/*
 * Carries one player's id and BleachReborn capability data, saved into a tag, to clients. The
 * player constructor fills it on the server, encode writes it, and the buffer constructor reads it
 * back.
 */
package talvetec.bleachreborn.network.messages;

import java.util.UUID;

import talvetec.bleachreborn.bleach.ExtendedPlayerProvider;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;

/** A player's BleachReborn data for the clients. */
public class ClientSyncMessage {
    private final UUID playerId;
    private final CompoundTag data;

    public ClientSyncMessage(Player player) {
        this.playerId = player.m_20148_();
        this.data = new CompoundTag();
        // If the player has no such capability, data stays an empty tag and is still sent.
        player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).ifPresent(props -> props.saveNBTData(data));
    }

    public ClientSyncMessage(FriendlyByteBuf buf) {
        // The fields are read in the same order encode writes them, the UUID first and then the
        // tag; swapping either side breaks decoding.
        playerId = buf.m_130259_();
        data = buf.m_130260_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(playerId);
        buf.m_130079_(data);
    }
}
