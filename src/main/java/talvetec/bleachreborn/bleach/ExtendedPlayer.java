/*
 * Holds one player's progress: faction, spirit capacity and energy, XP rate, unlock flags, point
 * counters and four int arrays indexed by enum ordinals. saveNBTData and loadNBTData mirror each
 * other key for key. resetAllBleachData and OfflineBleachPlayerData both go through them using an
 * instance whose player is null. A timed XP rate stores its end as wall-clock time, so the server
 * tick can end it on any later check, even after a restart. The stats methods only read fields and
 * build text.
 */
package talvetec.bleachreborn.bleach;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import talvetec.bleachreborn.bleach.types.BleachColorType;
import talvetec.bleachreborn.bleach.types.BleachFaction;
import talvetec.bleachreborn.bleach.types.BleachPointType;
import talvetec.bleachreborn.bleach.types.BleachSkill;
import talvetec.bleachreborn.bleach.types.HollowPart;
import talvetec.bleachreborn.bleach.types.VizardMaskType;
import talvetec.bleachreborn.entities.other.EntityGigai;
import talvetec.bleachreborn.init.ModEffects;
import talvetec.bleachreborn.items.other.ItemSpxpToken;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * A player's BleachReborn data, kept in the player's capability and saved with the player.
 * Energy is a fraction from 0 to 1 of the spirit capacity.
 */
public class ExtendedPlayer {
	/**
	 * The ceiling applies to earnedSwordPoints; addSwordPoints never adds beyond it.
	 */
	public static final int MAX_EARNED_SWORD_POINTS = 500;
	/**
	 * The length of skillSlots, so valid slots are 0 to 4.
	 */
	public static final int SKILL_SLOTS = 5;
	/**
	 * The capacity of a new player, which resetSpirit restores.
	 */
	private static final int DEFAULT_CAP = 100;

	/**
	 * Null for detached copies that only carry data, such as the one resetAllBleachData builds;
	 * returnGigai is the one method that reads it.
	 */
	@Nullable
	private final Player player;
	private BleachFaction faction = BleachFaction.HUMAN;
	private BleachFaction prevFaction = BleachFaction.HUMAN;
	private int cap = DEFAULT_CAP;
	private float currentEnergy = 1.0F;
	private float soulXP;
	/**
	 * A multiplier where 1.0 is neutral, the value resetXpRate restores.
	 */
	private float xpRate = 1.0F;
	// When the timed rate ends, in epoch milliseconds; 0 for a rate without end.
	private long xpRateExpiry;
	private int mediCount;
	private int pressTimer;
	private boolean unlock;
	private boolean capUnlocked;
	private boolean bankaiUnlock;
	private boolean returnBody;
	private boolean sanreiBroken;
	private int typeZanpakuto;
	private int texture;
	private int skillPoints;
	private int zanpakutoStatPoints;
	private int swordPoints;
	private int earnedSwordPoints;
	private int kidoPoints;
	private int subPoints;
	private int hollowPoints;
	private int hollowKills;
	private int quincySeeleCount;
	/**
	 * Sized by the enum value count and indexed by BleachPointType.getId, which is the ordinal.
	 */
	private int[] points = new int[BleachPointType.values().length];
	private int[] skillLevels = new int[BleachSkill.values().length];
	/**
	 * Each entry is a BleachSkill ordinal. Java fills a new array with zeros, and 0 is DEFAULT, so
	 * a new player starts with five empty slots.
	 */
	private int[] skillSlots = new int[SKILL_SLOTS];
	/**
	 * One variant id per HollowPart ordinal; the id is the ordinal of that part's variant enum.
	 */
	private int[] parts = new int[HollowPart.values().length];
	private BleachColorType bleachColor = BleachColorType.RED;
	private VizardMaskType mask = VizardMaskType.NONE;

	public ExtendedPlayer(@Nullable Player player) {
		this.player = player;
	}

	public BleachFaction getFactionEnum() {
		return faction;
	}

	public boolean isFaction(BleachFaction faction) {
		return this.faction == faction;
	}

	public boolean isPureShinigami() {
		return faction == BleachFaction.SHINIGAMI;
	}

	/**
	 * Changes the faction. With keepPrevious the faction left behind is remembered as the previous
	 * one; with refillEnergy the energy is refilled. Returns the faction the player ends with.
	 */
	public BleachFaction setFaction(BleachFaction faction, boolean keepPrevious, boolean refillEnergy) {
		// When the faction is already the requested one, nothing changes, and energy is not
		// refilled even when refillEnergy is true.
		if (this.faction != faction) {
			if (keepPrevious) {
				// Without keepPrevious, prevFaction keeps whatever it held before, not the faction
				// just left.
				prevFaction = this.faction;
			}
			this.faction = faction;
			if (refillEnergy) {
				currentEnergy = 1.0F;
			}
		}
		return this.faction;
	}

	public void setPrevFaction(BleachFaction prevFaction) {
		this.prevFaction = prevFaction;
	}

	public int getCurrentCap() {
		return cap;
	}

	public void setMaxCap(int cap) {
		this.cap = cap;
	}

	public void setCurrentEnergy(float energy) {
		currentEnergy = energy;
	}

	public void setSoulXP(float soulXP) {
		this.soulXP = soulXP;
	}

	public void setXpRate(float rate) {
		xpRate = rate;
		// A plain rate clears the expiry, so it never runs out.
		xpRateExpiry = 0L;
	}

	/** A duration of 0 or less gives a rate without end. */
	public void setTimedXpRate(float rate, long durationMillis) {
		xpRate = rate;
		// Example: a duration of 3,600,000 with the clock at N gives an expiry of N + 3,600,000,
		// one hour ahead; 0 or a negative duration stores 0.
		xpRateExpiry = durationMillis > 0L ? System.currentTimeMillis() + durationMillis : 0L;
	}

	/** Ends a timed rate whose time has run out; true when it did. */
	public boolean expireXpRateIfNeeded() {
		// An expiry of 0 never ends. The comparison uses the wall clock, so time spent offline or
		// with the server stopped counts toward the end.
		if (xpRateExpiry > 0L && System.currentTimeMillis() >= xpRateExpiry) {
			resetXpRate();
			return true;
		}
		return false;
	}

	public void resetXpRate() {
		// Going through setXpRate also zeroes the expiry.
		setXpRate(1.0F);
	}

	public void setMediCount(int mediCount) {
		this.mediCount = mediCount;
	}

	public void setPressTimer(int pressTimer) {
		this.pressTimer = pressTimer;
	}

	public boolean getUnlock() {
		return unlock;
	}

	public void setUnlock(boolean unlock) {
		this.unlock = unlock;
	}

	public boolean getCapUnlocked() {
		return capUnlocked;
	}

	public void setCapUnlocked(boolean capUnlocked) {
		this.capUnlocked = capUnlocked;
	}

	public boolean getBankaiUnlock() {
		return bankaiUnlock;
	}

	public void setBankaiUnlock(boolean bankaiUnlock) {
		this.bankaiUnlock = bankaiUnlock;
	}

	public boolean getReturnBody() {
		return returnBody;
	}

	public void setReturnBody(boolean returnBody) {
		this.returnBody = returnBody;
	}

	public boolean getSanreiBroken() {
		return sanreiBroken;
	}

	public void setSanreiBroken(boolean sanreiBroken) {
		this.sanreiBroken = sanreiBroken;
	}

	public void setTypeZanpakuto(int typeZanpakuto) {
		this.typeZanpakuto = typeZanpakuto;
	}

	public void setTexture(int texture) {
		this.texture = texture;
	}

	public int getSkillPoints() {
		return skillPoints;
	}

	public void setSkillPoints(int skillPoints) {
		this.skillPoints = skillPoints;
	}

	public void addBonusZanpakutoStatPoints(int amount) {
		zanpakutoStatPoints += amount;
	}

	public int getAvailableZanpakutoStatPoints() {
		return zanpakutoStatPoints;
	}

	/** Sword points count as earned up to 500; returns how many were really added. */
	public int addSwordPoints(int amount) {
		// The result is clamped between 0 and the room left under the ceiling. Example: with 480
		// earned, adding 50 gives min(50, 20) = 20; with 500 earned, or for a negative amount, 0
		// is added and nothing changes.
		int added = Math.max(0, Math.min(amount, MAX_EARNED_SWORD_POINTS - earnedSwordPoints));
		earnedSwordPoints += added;
		swordPoints += added;
		return added;
	}

	public int getAvailableSwordPoints() {
		return swordPoints;
	}

	public int getEarnedSwordPoints() {
		return earnedSwordPoints;
	}

	public int getKidoPoints() {
		return kidoPoints;
	}

	public void setKidoPoints(int kidoPoints) {
		this.kidoPoints = kidoPoints;
	}

	public int getSubPoints() {
		return subPoints;
	}

	public void setSubPoints(int subPoints) {
		this.subPoints = subPoints;
	}

	public int getHollowPoints() {
		return hollowPoints;
	}

	public void setHollowPoints(int hollowPoints) {
		this.hollowPoints = hollowPoints;
	}

	public int getPoints(int id) {
		// id must be a BleachPointType id; any other value throws ArrayIndexOutOfBoundsException.
		return points[id];
	}

	public void setPoints(int id, int value) {
		points[id] = value;
	}

	public int getHollowKills() {
		return hollowKills;
	}

	public void setHollowKills(int hollowKills) {
		this.hollowKills = hollowKills;
	}

	public void setQuincySeeleCount(int quincySeeleCount) {
		this.quincySeeleCount = quincySeeleCount;
	}

	public void setSkillLevel(BleachSkill skill, int level) {
		skillLevels[skill.ordinal()] = level;
	}

	/** Puts a skill in one of the five slots, counted from 0. */
	public void setSkillSlots(BleachSkill skill, int slot) {
		// A slot outside 0 to 4 throws ArrayIndexOutOfBoundsException; putting the same skill in
		// two slots is not prevented.
		skillSlots[slot] = skill.ordinal();
	}

	public void clearAllSkillSlots() {
		Arrays.fill(skillSlots, BleachSkill.DEFAULT.ordinal());
	}

	public void setPart(HollowPart part, int id) {
		parts[part.ordinal()] = id;
	}

	public void setBleachColor(BleachColorType bleachColor) {
		this.bleachColor = bleachColor;
	}

	public void setMask(VizardMaskType mask) {
		this.mask = mask;
	}

	public void resetHollow() {
		// Zero selects the first variant of each part, for example a BASIC head and no tail
		// (NONE).
		Arrays.fill(parts, 0);
		hollowKills = 0;
		hollowPoints = 0;
		bleachColor = BleachColorType.RED;
		mask = VizardMaskType.NONE;
	}

	public void resetSpirit() {
		// capUnlocked and the XP rate are not touched by this reset.
		cap = DEFAULT_CAP;
		currentEnergy = 1.0F;
		soulXP = 0.0F;
		mediCount = 0;
	}

	public void resetType() {
		// 0 matches no BleachZanpakutoType id, because those start at 1.
		typeZanpakuto = 0;
		texture = 0;
	}

	public void resetSkills() {
		// Leaves skillPoints as they are and only clears the levels and slots.
		Arrays.fill(skillLevels, 0);
		clearAllSkillSlots();
	}

	public void resetKidoProgress() {
		kidoPoints = 0;
	}

	public void resetAllBleachData() {
		CompoundTag fresh = new CompoundTag();
		// A fresh instance holds only field defaults. Saving it and loading the result into this
		// one resets every saved field while keeping this.player.
		new ExtendedPlayer(null).saveNBTData(fresh);
		loadNBTData(fresh);
	}

	/**
	 * The soul goes back into its body: the disconnect ends and, unless keepGigai, the gigai left
	 * behind is removed from the level.
	 */
	public void returnGigai(boolean keepGigai) {
		// Detached copies have no player and do nothing here.
		if (player == null) {
			return;
		}
		player.m_21195_(ModEffects.SOUL_DISCONNECT.get());
		// On a level that is not a ServerLevel, the effect is still removed but no gigai is looked
		// for.
		if (!keepGigai && player.m_9236_() instanceof ServerLevel level) {
			// Bodies are gathered first and handled afterwards, so the iteration over
			// level.m_8583_() does not run while entities are being removed.
			List<Entity> bodies = new ArrayList<>();
			level.m_8583_().forEach(entity -> {
				if (entity instanceof EntityGigai gigai && gigai.isBodyOf(player)) {
					bodies.add(entity);
				}
			});
			bodies.forEach(Entity::m_146870_);
		}
	}

	public String getStats() {
		// Energy is shown as a rounded percentage, for example 0.456 gives 46%; the SPXP line adds
		// the time left only while an expiry is set.
		return "Faction: " + faction.getFactionName() + " (previous: " + prevFaction.getFactionName() + ")"
				+ "\nSpirit capacity: " + cap + (capUnlocked ? " (unlocked)" : "")
				+ "\nEnergy: " + Math.round(currentEnergy * 100.0F) + "%"
				+ "\nSoul XP: " + soulXP
				+ "\nSPXP rate: x" + xpRate + (xpRateExpiry > 0L ? " for " + ItemSpxpToken.formatDuration(xpRateExpiry - System.currentTimeMillis()) : "")
				+ "\nMeditation: " + mediCount + ", pressure timer: " + pressTimer
				+ "\nHogyoku unlocked: " + unlock + ", return body: " + returnBody + ", sanrei broken: " + sanreiBroken;
	}

	public String getStatsShinigami() {
		// Lists every skill with its level, for example "Default 0, Shunpo 3, Cero 0".
		String skills = Arrays.stream(BleachSkill.values()).map(skill -> skill.getDisplayName() + " " + skillLevels[skill.ordinal()]).collect(Collectors.joining(", "));
		// Turns each stored ordinal back into its skill name, so an empty slot shows as Default.
		String slots = Arrays.stream(skillSlots).mapToObj(slot -> BleachSkill.values()[slot].getDisplayName()).collect(Collectors.joining(", "));
		return "Zanpakuto type: " + typeZanpakuto + ", texture: " + texture + ", bankai: " + bankaiUnlock
				+ "\nSword points: " + swordPoints + " (earned " + earnedSwordPoints + "/" + MAX_EARNED_SWORD_POINTS + "), sword stat points: " + zanpakutoStatPoints
				+ "\nSkill levels: " + skills
				+ "\nSkill slots: " + slots;
	}

	public String getStatsPoints() {
		// The Spirit line prints cap, and Fullbring is read from the points array at its id.
		return "Kido points: " + kidoPoints + "\nSpirit: " + cap + "\nSub points: " + subPoints
				+ "\nSkill points: " + skillPoints + "\nHollow points: " + hollowPoints
				+ "\nFullbring points: " + points[BleachPointType.FULLBRING.getId()]
				+ "\nSeele: " + quincySeeleCount;
	}

	public String getStatsHollow() {
		// Each stored id goes through its part's byId, for example a tail id of 1 gives "Lizard".
		return "Hollow kills: " + hollowKills + ", hollow points: " + hollowPoints
				+ "\nHead: " + HollowPart.Heads.byId(parts[HollowPart.HEAD.ordinal()]).getNameCapitalized()
				+ ", torso: " + HollowPart.Torsos.byId(parts[HollowPart.TORSO.ordinal()]).getNameCapitalized()
				+ ", tail: " + HollowPart.Tails.byId(parts[HollowPart.TAIL.ordinal()]).getNameCapitalized()
				+ ", arms: " + HollowPart.Arms.byId(parts[HollowPart.ARMS.ordinal()]).getNameCapitalized()
				+ ", legs: " + HollowPart.Legs.byId(parts[HollowPart.LEGS.ordinal()]).getNameCapitalized()
				+ "\nMask: " + mask.getName() + ", cero color: " + bleachColor.name().toLowerCase();
	}

	public void saveNBTData(CompoundTag nbt) {
		// Enums are written as ordinals and the arrays whole, under the same keys loadNBTData
		// reads.
		nbt.m_128405_("Faction", faction.ordinal());
		nbt.m_128405_("PrevFaction", prevFaction.ordinal());
		nbt.m_128405_("Cap", cap);
		nbt.m_128350_("CurrentEnergy", currentEnergy);
		nbt.m_128350_("SoulXP", soulXP);
		nbt.m_128350_("XpRate", xpRate);
		nbt.m_128356_("XpRateExpiry", xpRateExpiry);
		nbt.m_128405_("MediCount", mediCount);
		nbt.m_128405_("PressTimer", pressTimer);
		nbt.m_128379_("Unlock", unlock);
		nbt.m_128379_("CapUnlocked", capUnlocked);
		nbt.m_128379_("BankaiUnlock", bankaiUnlock);
		nbt.m_128379_("ReturnBody", returnBody);
		nbt.m_128379_("SanreiBroken", sanreiBroken);
		nbt.m_128405_("TypeZanpakuto", typeZanpakuto);
		nbt.m_128405_("Texture", texture);
		nbt.m_128405_("SkillPoints", skillPoints);
		nbt.m_128405_("ZanpakutoStatPoints", zanpakutoStatPoints);
		nbt.m_128405_("SwordPoints", swordPoints);
		nbt.m_128405_("EarnedSwordPoints", earnedSwordPoints);
		nbt.m_128405_("KidoPoints", kidoPoints);
		nbt.m_128405_("SubPoints", subPoints);
		nbt.m_128405_("HollowPoints", hollowPoints);
		nbt.m_128405_("HollowKills", hollowKills);
		nbt.m_128405_("QuincySeeleCount", quincySeeleCount);
		nbt.m_128385_("Points", points);
		nbt.m_128385_("SkillLevels", skillLevels);
		nbt.m_128385_("SkillSlots", skillSlots);
		nbt.m_128385_("HollowParts", parts);
		nbt.m_128405_("BleachColor", bleachColor.ordinal());
		nbt.m_128405_("Mask", mask.ordinal());
	}

	public void loadNBTData(CompoundTag nbt) {
		// A stored ordinal outside the enum throws ArrayIndexOutOfBoundsException.
		faction = BleachFaction.values()[nbt.m_128451_("Faction")];
		prevFaction = BleachFaction.values()[nbt.m_128451_("PrevFaction")];
		cap = nbt.m_128451_("Cap");
		currentEnergy = nbt.m_128457_("CurrentEnergy");
		soulXP = nbt.m_128457_("SoulXP");
		xpRate = nbt.m_128457_("XpRate");
		xpRateExpiry = nbt.m_128454_("XpRateExpiry");
		mediCount = nbt.m_128451_("MediCount");
		pressTimer = nbt.m_128451_("PressTimer");
		unlock = nbt.m_128471_("Unlock");
		capUnlocked = nbt.m_128471_("CapUnlocked");
		bankaiUnlock = nbt.m_128471_("BankaiUnlock");
		returnBody = nbt.m_128471_("ReturnBody");
		sanreiBroken = nbt.m_128471_("SanreiBroken");
		typeZanpakuto = nbt.m_128451_("TypeZanpakuto");
		texture = nbt.m_128451_("Texture");
		skillPoints = nbt.m_128451_("SkillPoints");
		zanpakutoStatPoints = nbt.m_128451_("ZanpakutoStatPoints");
		swordPoints = nbt.m_128451_("SwordPoints");
		earnedSwordPoints = nbt.m_128451_("EarnedSwordPoints");
		kidoPoints = nbt.m_128451_("KidoPoints");
		subPoints = nbt.m_128451_("SubPoints");
		hollowPoints = nbt.m_128451_("HollowPoints");
		hollowKills = nbt.m_128451_("HollowKills");
		quincySeeleCount = nbt.m_128451_("QuincySeeleCount");
		// Arrays.copyOf resizes to the current length: a shorter stored array is padded with zeros
		// and a longer one is cut, so the fields keep the size that the enums and SKILL_SLOTS set.
		points = Arrays.copyOf(nbt.m_128465_("Points"), points.length);
		skillLevels = Arrays.copyOf(nbt.m_128465_("SkillLevels"), skillLevels.length);
		skillSlots = Arrays.copyOf(nbt.m_128465_("SkillSlots"), skillSlots.length);
		parts = Arrays.copyOf(nbt.m_128465_("HollowParts"), parts.length);
		bleachColor = BleachColorType.values()[nbt.m_128451_("BleachColor")];
		mask = VizardMaskType.values()[nbt.m_128451_("Mask")];
	}
}
