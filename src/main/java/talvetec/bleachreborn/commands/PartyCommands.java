/*
 * Keeps pending party invites in a static map held only in memory, and pushes each member's party
 * list to their client through PartyMessage. Membership itself comes from PartySavedData.
 */
package talvetec.bleachreborn.commands;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import talvetec.bleachreborn.bleach.party.PartySavedData;
import talvetec.bleachreborn.network.PacketDispatcher;
import talvetec.bleachreborn.network.messages.PartyMessage;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PartyCommands {
    // Pending party invites: the invited player to the one who invited them.
    private static final Map<UUID, UUID> INVITES = new HashMap<>();

    public static void clearInvitesFor(UUID player) {
        // Removing the key drops an invite the player received, and the value sweep drops every
        // invite they sent.
        INVITES.remove(player);
        INVITES.values().removeIf(player::equals);
    }

    public static void syncMembers(MinecraftServer server, Collection<UUID> members) {
        members.forEach(member -> syncParty(server, member));
    }

    /** Sends an online player the members of their party. */
    public static void syncParty(MinecraftServer server, UUID member) {
        ServerPlayer player = server.m_6846_().m_11259_(member);
        // A null result is skipped, so members not found here get no message.
        if (player != null) {
            PacketDispatcher.sendToPlayer(new PartyMessage(PartySavedData.get(server).getParty(member)), player);
        }
    }
}
