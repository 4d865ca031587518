package talvetec.bleachreborn.bleach.skill;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/** Which party member each Fullbringer's party skills are aimed at. */
public class FullbringPartyTargeting {
	private static final Map<UUID, UUID> TARGETS = new HashMap<>();

	public static void clear(Player player) {
		TARGETS.remove(player.m_20148_());
		TARGETS.values().removeIf(player.m_20148_()::equals);
	}
}
