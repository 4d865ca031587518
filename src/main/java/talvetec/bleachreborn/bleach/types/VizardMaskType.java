/*
 * Mask kinds with display names, saved by ordinal; NONE is the default.
 */
package talvetec.bleachreborn.bleach.types;

public enum VizardMaskType {
	NONE("None"),
	HORNED("Horned"),
	FANGED("Fanged");

	private final String name;

	VizardMaskType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
