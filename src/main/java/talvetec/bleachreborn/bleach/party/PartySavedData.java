package talvetec.bleachreborn.bleach.party;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** The parties of the world, each a list of its members, saved with the world. */
public class PartySavedData extends SavedData {
	private final List<List<UUID>> parties = new ArrayList<>();

	public static PartySavedData get(MinecraftServer server) {
		return server.m_129783_().m_8895_().m_164861_(PartySavedData::new, PartySavedData::new, "bleachreborn_parties");
	}

	public PartySavedData() {
	}

	public PartySavedData(CompoundTag nbt) {
		for (String key : nbt.m_128431_()) {
			parties.add(Arrays.stream(nbt.m_128461_(key).split(",")).map(UUID::fromString).collect(Collectors.toCollection(ArrayList::new)));
		}
	}

	/** The members of the player's party, the player included; empty when in none. */
	public List<UUID> getParty(UUID member) {
		return parties.stream().filter(party -> party.contains(member)).findFirst().orElse(List.of());
	}

	/** Takes the player out of their party and returns the members left in it. */
	public List<UUID> removeMember(UUID member) {
		List<UUID> party = getParty(member);
		if (party.isEmpty()) {
			return List.of();
		}
		party.remove(member);
		if (party.isEmpty()) {
			parties.remove(party);
		}
		m_77762_();
		return List.copyOf(party);
	}

	@Override
	public CompoundTag m_7176_(CompoundTag nbt) {
		for (int i = 0; i < parties.size(); i++) {
			nbt.m_128359_(String.valueOf(i), parties.get(i).stream().map(UUID::toString).collect(Collectors.joining(",")));
		}
		return nbt;
	}
}
