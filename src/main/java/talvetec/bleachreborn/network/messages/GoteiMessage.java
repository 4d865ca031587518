/*
 * Carries the division data to clients as one tag. The encoding side saves the GoteiData into a
 * tag, and the decoding side loads that tag into a new GoteiData.
 */
package talvetec.bleachreborn.network.messages;

import talvetec.bleachreborn.bleach.GoteiData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

/** The captains and lieutenants of the divisions, for the clients. */
public class GoteiMessage {
    private final GoteiData gotei;

    public GoteiMessage(GoteiData gotei) {
        this.gotei = gotei;
    }

    public GoteiMessage(FriendlyByteBuf buf) {
        // A new GoteiData is created so the received copy is separate from any other, then it is
        // filled from the tag.
        gotei = new GoteiData();
        gotei.loadNBTData(buf.m_130260_());
    }

    public void encode(FriendlyByteBuf buf) {
        CompoundTag nbt = new CompoundTag();
        gotei.saveNBTData(nbt);
        buf.m_130079_(nbt);
    }
}
