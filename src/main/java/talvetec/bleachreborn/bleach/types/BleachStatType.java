/*
 * Four constants without data, as many as ExtendedPlayer's stats texts.
 */
package talvetec.bleachreborn.bleach.types;

public enum BleachStatType {
	BASIC,
	SHINIGAMI,
	POINTS,
	HOLLOW
}
