/*
 * Stored by ordinal in ExtendedPlayer, so the order must stay fixed.
 */
package talvetec.bleachreborn.bleach.types;

public enum BleachColorType {
	RED,
	BLUE,
	GREEN
}
