package talvetec.bleachreborn.bleach.types;

public enum BleachSkill {
	// DEFAULT stands for "every skill" in commands and for an empty skill slot.
	DEFAULT("Default", 0),
	SHUNPO("Shunpo", 10),
	CERO("Cero", 5);

	private final String displayName;
	private final int levelMax;

	BleachSkill(String displayName, int levelMax) {
		this.displayName = displayName;
		this.levelMax = levelMax;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getLevelMax() {
		return levelMax;
	}
}
