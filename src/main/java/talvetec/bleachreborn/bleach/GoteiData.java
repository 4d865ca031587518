/*
 * Stores names in two parallel 14-entry arrays, indexed 0 to 13 by division number. Lookups return
 * the index or -1, and each slot is saved under its own key, such as Captain3.
 */
package talvetec.bleachreborn.bleach;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/** The captains and lieutenants of the 13 divisions by division number; "" is an empty slot. */
public class GoteiData {
	private final String[] captains = new String[14];
	private final String[] lieutenants = new String[14];

	public GoteiData() {
		Arrays.fill(captains, "");
		Arrays.fill(lieutenants, "");
	}

	public String[] getCaptains() {
		return captains;
	}

	public String getCaptainIndex(int index) {
		return captains[index];
	}

	/** True when the slot changed. */
	public boolean setCaptainIndex(int index, String name) {
		// A name equal to the current one leaves the slot alone and reports false.
		if (captains[index].equals(name)) {
			return false;
		}
		captains[index] = name;
		return true;
	}

	/** Takes the slot only while it is free. */
	public boolean claimCaptainIndex(int index, String name) {
		// The && stops at an occupied slot, so claiming never replaces a captain.
		return captains[index].isEmpty() && setCaptainIndex(index, name);
	}

	public void setLieutenantIndex(int index, String name) {
		lieutenants[index] = name;
	}

	public int isCaptain(Player player) {
		// indexOf gives the first match by name, or -1 when the player holds no slot.
		return Arrays.asList(captains).indexOf(player.m_6302_());
	}

	public int isLieutenant(Player player) {
		return Arrays.asList(lieutenants).indexOf(player.m_6302_());
	}

	public void saveNBTData(CompoundTag nbt) {
		for (int i = 0; i < captains.length; i++) {
			// Both arrays share the loop, since they have the same length.
			nbt.m_128359_("Captain" + i, captains[i]);
			nbt.m_128359_("Lieutenant" + i, lieutenants[i]);
		}
	}

	public void loadNBTData(CompoundTag nbt) {
		for (int i = 0; i < captains.length; i++) {
			captains[i] = nbt.m_128461_("Captain" + i);
			lieutenants[i] = nbt.m_128461_("Lieutenant" + i);
		}
	}
}
