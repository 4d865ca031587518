/*
 * Body parts of a hollow form, each with a nested enum of its variants. ExtendedPlayer keeps one
 * int per part at the part's ordinal and turns it back into a variant with the matching byId, so
 * both orders must stay fixed.
 */
package talvetec.bleachreborn.bleach.types;

import java.util.Locale;

public enum HollowPart {
	HEAD,
	TORSO,
	TAIL,
	ARMS,
	LEGS;

	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}

	/** The variants of one body part, stored by id (their ordinal). */
	public interface Variant {
		/**
		 * Every enum already has ordinal() and name(), so implementers need write nothing.
		 */
		int ordinal();

		String name();

		default int getId() {
			return ordinal();
		}

		default String getNameCapitalized() {
			// Example: DIGITIGRADE becomes Digitigrade.
			return name().charAt(0) + name().substring(1).toLowerCase(Locale.ROOT);
		}
	}

	public enum Heads implements Variant {
		BASIC, HORNED, BEAKED;

		public static Heads byId(int id) {
			// An id outside the constants, such as 3 here, throws ArrayIndexOutOfBoundsException.
			return values()[id];
		}
	}

	public enum Torsos implements Variant {
		BASIC, ARMORED;

		public static Torsos byId(int id) {
			return values()[id];
		}
	}

	public enum Tails implements Variant {
		NONE, LIZARD;

		public static Tails byId(int id) {
			return values()[id];
		}
	}

	public enum Arms implements Variant {
		BASIC, BLADED;

		public static Arms byId(int id) {
			return values()[id];
		}
	}

	public enum Legs implements Variant {
		BASIC, DIGITIGRADE;

		public static Legs byId(int id) {
			return values()[id];
		}
	}
}
