/*
 * Ids start at 1, unlike ordinals, so 0 matches no constant.
 */
package talvetec.bleachreborn.bleach.types;

public enum BleachZanpakutoType {
	FIRE(1),
	ICE(2),
	LIGHTNING(3);

	private final int id;

	BleachZanpakutoType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
