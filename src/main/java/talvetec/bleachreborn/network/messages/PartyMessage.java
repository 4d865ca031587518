/*
 * Sends a player's party members as UUID strings inside one tag. The count is stored under "Size",
 * and the members are stored under "Member0", "Member1" and onward in list order.
 */
package talvetec.bleachreborn.network.messages;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

/** The members of a player's party, for that player's client; empty when in none. */
public class PartyMessage {
    private final List<UUID> members;

    public PartyMessage(List<UUID> members) {
        this.members = members;
    }

    public PartyMessage(FriendlyByteBuf buf) {
        members = new ArrayList<>();
        CompoundTag nbt = buf.m_130260_();
        // The count comes from "Size"; for example, an empty list writes 0, which gives an empty
        // list back.
        for (int i = 0; i < nbt.m_128451_("Size"); i++) {
            // UUID.fromString throws IllegalArgumentException if a stored string is not a valid
            // UUID.
            members.add(UUID.fromString(nbt.m_128461_("Member" + i)));
        }
    }

    public void encode(FriendlyByteBuf buf) {
        CompoundTag nbt = new CompoundTag();
        // Two members write Size 2, then Member0 and Member1, keeping their order.
        nbt.m_128405_("Size", members.size());
        for (int i = 0; i < members.size(); i++) {
            nbt.m_128359_("Member" + i, members.get(i).toString());
        }
        buf.m_130079_(nbt);
    }
}
