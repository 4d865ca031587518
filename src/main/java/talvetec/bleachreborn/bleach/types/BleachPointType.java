/*
 * Point kinds whose id is the ordinal, which indexes ExtendedPlayer's points array and its saved
 * copy.
 */
package talvetec.bleachreborn.bleach.types;

public enum BleachPointType {
	KIDO("Kido"),
	SPIRIT("Spirit"),
	SUBPOINT("Sub"),
	SKILL("Skill"),
	HOLLOW("Hollow"),
	FULLBRING("Fullbring");

	private final String name;

	BleachPointType(String name) {
		this.name = name;
	}

	public int getId() {
		return ordinal();
	}

	public String getName() {
		return name;
	}
}
