/*
 * Constants naming kinds of reset; they carry no data.
 */
package talvetec.bleachreborn.bleach.types;

public enum BleachResetType {
	HOLLOW,
	SPIRIT,
	TYPE,
	SKILL,
	KIDO,
	FULL
}
