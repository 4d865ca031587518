/*
 * Attaches one ExtendedPlayer to a player as a Forge capability. The same instance is handed out
 * for BLEACH_PLAYER and saved or restored through its own NBT methods, under the key ID.
 */
package talvetec.bleachreborn.bleach;

import javax.annotation.Nullable;

import talvetec.bleachreborn.BleachReborn;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class ExtendedPlayerProvider implements ICapabilitySerializable<CompoundTag> {
	public static final ResourceLocation ID = new ResourceLocation(BleachReborn.MODID, "bleach_player");
	/**
	 * The token lets CapabilityManager find the capability by its ExtendedPlayer type.
	 */
	public static final Capability<ExtendedPlayer> BLEACH_PLAYER = CapabilityManager.get(new CapabilityToken<>() {});

	private final ExtendedPlayer props;
	private final LazyOptional<ExtendedPlayer> optional;

	public ExtendedPlayerProvider(Player player) {
		props = new ExtendedPlayer(player);
		// The LazyOptional always resolves to the one props instance, so every lookup shares its
		// state.
		optional = LazyOptional.of(() -> props);
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
		// Any other capability gets an empty optional.
		return cap == BLEACH_PLAYER ? optional.cast() : LazyOptional.empty();
	}

	@Override
	public CompoundTag serializeNBT() {
		CompoundTag nbt = new CompoundTag();
		props.saveNBTData(nbt);
		return nbt;
	}

	@Override
	public void deserializeNBT(CompoundTag nbt) {
		props.loadNBTData(nbt);
	}
}
