/*
 * Constants whose names match ExtendedPlayer's five boolean flags; they carry no data.
 */
package talvetec.bleachreborn.bleach.types;

public enum BleachSetType {
	UNLOCK,
	UNLOCK_CAP,
	BANKAI,
	RETURN_BODY,
	SANREI_BROKEN
}
