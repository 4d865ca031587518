/*
 * Factions with display names; ExtendedPlayer saves ordinals, so reordering constants changes what
 * existing saves load as.
 */
package talvetec.bleachreborn.bleach.types;

public enum BleachFaction {
	HUMAN("Human"),
	SHINIGAMI("Shinigami"),
	HOLLOW("Hollow"),
	QUINCY("Quincy"),
	FULLBRINGER("Fullbringer"),
	VIZARD("Vizard");

	private final String factionName;

	BleachFaction(String factionName) {
		this.factionName = factionName;
	}

	public String getFactionName() {
		return factionName;
	}
}
