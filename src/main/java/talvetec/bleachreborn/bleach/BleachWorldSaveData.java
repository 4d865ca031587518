/*
 * Keeps the Gotei captain and lieutenant assignments and three gameplay settings in world saved
 * data, reads and writes them as NBT, and pushes the Gotei state to clients. Callers get the
 * instance through get, which also attaches the server; broadcasts and tick do nothing until that
 * has happened. Mutators change the shared GoteiData, call m_77762_ after a change and usually
 * broadcast a GoteiMessage to all clients. Separately, tick applies rank effects and resends the
 * data to every online player.
 */
package talvetec.bleachreborn.bleach;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import talvetec.bleachreborn.bleach.types.BleachFaction;
import talvetec.bleachreborn.init.ModEffects;
import talvetec.bleachreborn.network.PacketDispatcher;
import talvetec.bleachreborn.network.messages.GoteiMessage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.util.LazyOptional;

public class BleachWorldSaveData extends SavedData {
	/**
	 * "forge:gotei" with the colon replaced gives "forge_gotei".
	 */
	private static final String FILE_NAME = new ResourceLocation("forge", "gotei").toString().replace(':', '_');
	
	private GoteiData gotei = new GoteiData();
	private float zanpakutoDamagePer100Spirit = 2.0F;
	private boolean deathDimensionTransferEnabled = true;
	private boolean spxpBoostTimerEnabled = true;
	/**
	 * Not saved; set again by every call to get, since instances built from NBT start with it
	 * null.
	 */
	private transient MinecraftServer server;
	private int counter = 0;
	
	@Nonnull
	public static BleachWorldSaveData get(Level level) {
		// Throws when f_46443_ is set, which the message ties to the client side; the cast below
		// needs a ServerLevel.
		if(level.f_46443_) {
			throw new RuntimeException("Don't access this client-side!");
		}
		ServerLevel serverLevel = (ServerLevel) level;
        // Every caller's level is routed through its server to the storage of one level, so
        // callers in any dimension of that server share the instance kept under the key "bleach".
        ServerLevel overworld = serverLevel.m_7654_().m_129783_();
        DimensionDataStorage storage = overworld.m_8895_();
        // The NBT constructor loads an existing entry and the no-argument constructor creates a
        // new one.
        BleachWorldSaveData instance = storage.m_164861_(BleachWorldSaveData::new, BleachWorldSaveData::new, "bleach");
        instance.server = serverLevel.m_7654_();
		return instance;
	}
	
	public GoteiData getGoteiData() {
		// Runs on reads too, because the returned object is the live field and callers can change
		// it directly.
		this.m_77762_();
		return this.gotei;
	}
	
	public void setGotei(GoteiData gotei) {
		this.gotei = gotei;
		this.m_77762_();
		broadcastGotei();
	}
	
	public boolean setCaptain(int index, ServerPlayer player, ResourceKey<Level> dim) {
		boolean changed = gotei.setCaptainIndex(index, player.m_6302_());
		if(changed) {
			this.m_77762_();
			broadcastGotei();
		}
		return changed;
	}
	
	public boolean claimCaptain(int index, ServerPlayer player) {
		boolean claimed = gotei.claimCaptainIndex(index, player.m_6302_());
		if (claimed) {
			this.m_77762_();
			broadcastGotei();
		}
		return claimed;
	}

	public boolean setLieutenant(int index, @Nullable ServerPlayer player, ResourceKey<Level> dim) {
		// A null player clears the slot with an empty name; unlike setCaptain, this always returns
		// true and always broadcasts.
		String name = player == null ? "" : player.m_6302_();
		gotei.setLieutenantIndex(index, name);
		this.m_77762_();
		broadcastGotei();
		return true;
	}

	
	public void removeAllCaptains() {
		// Clears slots 1 through 13 only.
		for(int i = 1 ; i <= 13 ; ++i) {
			gotei.setCaptainIndex(i, "");
		}
		this.m_77762_();
		broadcastGotei();
	}

	public List<String> removeNonShinigamiCaptain(ServerLevel level) {
		ArrayList<String> purged = new ArrayList<>();
		for (int i = 0; i < gotei.getCaptains().length; i++) {
			String captain = gotei.getCaptainIndex(i);
			// Captains are looked up by name among online players, so offline captains and empty
			// slots are skipped.
			ServerPlayer player = level.m_7654_().m_6846_().m_11255_(captain);
			if (player != null) {
				LazyOptional<ExtendedPlayer> cap = player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER);
				if (cap.resolve().isPresent()) {
					ExtendedPlayer props = cap.resolve().get();
					// Pure shinigami and VIZARD faction members keep their slot; a player without
					// the capability is left alone.
					if (!props.isPureShinigami() && !props.isFaction(BleachFaction.VIZARD)) {
							gotei.setCaptainIndex(i, "");
						purged.add(captain);
					}
				}
			}
		}
		this.m_77762_();
		// m_77762_ runs even when nothing was removed, but clients are only told when a slot was
		// cleared.
		if (!purged.isEmpty()) {
			broadcastGotei();
		}
		return purged;
	}

	private void broadcastGotei() {
		if(this.server != null) {
			PacketDispatcher.sendToAllClients(new GoteiMessage(gotei));
		}
	}
	
	public void tick(Level level)
	{
		// Counter starts at 0, so the first call fires, then every tenth call after that.
		--counter;
		if(counter <= 0) {
			counter = 10;
			if(this.server != null) {
				this.server.m_6846_().m_11314_().forEach(player -> {
					if(gotei.isCaptain(player) != -1) {
						// The 20-tick effect outlasts the 10-call interval, so when tick runs once
						// per game tick the boost is renewed before it runs out; isCaptain returns
						// -1 for non-captains.
						player.m_7292_(new MobEffectInstance(ModEffects.CAPTAIN_BOOST.get(), 20, 0, true, false, true));
					}
					if(gotei.isLieutenant(player) != -1) {
						player.m_7292_(new MobEffectInstance(ModEffects.LIEUTENANT_BOOST.get(), 20, 0, true, false, true));
					}
					// Goes through getGoteiData, so m_77762_ runs once per online player each
					// cycle.
					PacketDispatcher.sendToPlayer(new GoteiMessage(getGoteiData()), player);
				});
			}
		}
	}
	
	public BleachWorldSaveData() {
		m_77762_();
	}
	
	public BleachWorldSaveData(CompoundTag nbt) {
		gotei.loadNBTData(nbt);
		// Missing keys keep the field defaults (2.0, true, true), so saves without these settings
		// still load.
		if (nbt.m_128441_("ZanpakutoDamagePer100Spirit")) {
			zanpakutoDamagePer100Spirit = nbt.m_128457_("ZanpakutoDamagePer100Spirit");
		}
		if (nbt.m_128441_("DeathDimensionTransferEnabled")) {
			deathDimensionTransferEnabled = nbt.m_128471_("DeathDimensionTransferEnabled");
		}
		if (nbt.m_128441_("SpxpBoostTimerEnabled")) {
			spxpBoostTimerEnabled = nbt.m_128471_("SpxpBoostTimerEnabled");
		}
	}

	public float getZanpakutoDamagePer100Spirit() {
		return zanpakutoDamagePer100Spirit;
	}

	public void setZanpakutoDamagePer100Spirit(float value) {
		// Negative input becomes 0, e.g. -3 stores 0.0.
		zanpakutoDamagePer100Spirit = Math.max(0.0F, value);
		this.m_77762_();
	}

	public boolean isDeathDimensionTransferEnabled() {
		return deathDimensionTransferEnabled;
	}

	public void setDeathDimensionTransferEnabled(boolean enabled) {
		deathDimensionTransferEnabled = enabled;
		this.m_77762_();
	}

	public boolean isSpxpBoostTimerEnabled() {
		return spxpBoostTimerEnabled;
	}

	public void setSpxpBoostTimerEnabled(boolean enabled) {
		spxpBoostTimerEnabled = enabled;
		this.m_77762_();
	}

	@Override
	public CompoundTag m_7176_(CompoundTag compoundTag) {
		// Keys here must match the ones the NBT constructor reads.
		gotei.saveNBTData(compoundTag);
		compoundTag.m_128350_("ZanpakutoDamagePer100Spirit", zanpakutoDamagePer100Spirit);
		compoundTag.m_128379_("DeathDimensionTransferEnabled", deathDimensionTransferEnabled);
		compoundTag.m_128379_("SpxpBoostTimerEnabled", spxpBoostTimerEnabled);
		return compoundTag;
	}
	
	@Override
	public void m_77757_(@Nonnull File file) {
		// Skip writing copies that would land in a dimension folder (DIM-1, DIM1)
		if(file.getAbsoluteFile().getParentFile().getParentFile().getName().matches("DIM-?\\d+")) {
			return;
		}
		super.m_77757_(file);
	}

	public String removeCaptain(int value)
	{
		String captain = gotei.getCaptainIndex(value);
		// An empty slot returns "" without calling m_77762_ or broadcasting; otherwise the removed
		// name is returned.
		if(captain.isEmpty()) {
			return "";
		}
		gotei.setCaptainIndex(value, "");
		this.m_77762_();
		broadcastGotei();
		return captain;
	}
}
