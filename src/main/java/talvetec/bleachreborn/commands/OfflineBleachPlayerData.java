/*
 * edit does the work for each public method. It resolves the name to a profile, opens that UUID's
 * .dat file, and loads the capability tag under ForgeCaps into a detached ExtendedPlayer. It then
 * applies the change, saves it back under the same key, and rewrites the whole file.
 */
package talvetec.bleachreborn.commands;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.util.Optional;
import java.util.function.Consumer;

import talvetec.bleachreborn.bleach.ExtendedPlayer;
import talvetec.bleachreborn.bleach.ExtendedPlayerProvider;
import talvetec.bleachreborn.bleach.types.BleachFaction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Changes the saved BleachReborn data of a player who is offline, in the player's file of the
 * world. Each method returns false when nothing is saved for that name.
 */
public class OfflineBleachPlayerData {
    private static final String FORGE_CAPS = "ForgeCaps";

    /** A duration of 0 gives a rate without end. */
    public static boolean setXpRate(MinecraftServer server, String name, float rate, long durationMillis) throws IOException {
        return edit(server, name, props -> props.setTimedXpRate(rate, durationMillis));
    }

    public static boolean resetXpRate(MinecraftServer server, String name) throws IOException {
        return edit(server, name, ExtendedPlayer::resetXpRate);
    }

    public static boolean setFaction(MinecraftServer server, String name, BleachFaction faction) throws IOException {
        // Keeps the previous faction and refills energy; setting the faction already held changes
        // nothing, yet the file is still rewritten and true returned.
        return edit(server, name, props -> props.setFaction(faction, true, true));
    }

    public static boolean setPrevFaction(MinecraftServer server, String name, BleachFaction faction) throws IOException {
        return edit(server, name, props -> props.setPrevFaction(faction));
    }

    private static boolean edit(MinecraftServer server, String name, Consumer<ExtendedPlayer> change) throws IOException {
        Optional<GameProfile> profile = server.m_129927_().m_10996_(name);
        if (profile.isEmpty()) {
            return false;
        }
        // The file is named by the profile's UUID, not by the name passed in.
        File file = server.m_129843_(LevelResource.f_78176_).resolve(profile.get().getId() + ".dat").toFile();
        if (!file.isFile()) {
            return false;
        }
        CompoundTag data = NbtIo.m_128937_(file);
        CompoundTag caps = data.m_128469_(FORGE_CAPS);
        // No player exists offline, so anything that needs one, such as returnGigai, does nothing
        // on this copy.
        ExtendedPlayer props = new ExtendedPlayer(null);
        props.loadNBTData(caps.m_128469_(ExtendedPlayerProvider.ID.toString()));
        change.accept(props);
        CompoundTag saved = new CompoundTag();
        props.saveNBTData(saved);
        caps.m_128365_(ExtendedPlayerProvider.ID.toString(), saved);
        // Putting caps back under ForgeCaps keeps the update in data whether or not caps was
        // already attached to it.
        data.m_128365_(FORGE_CAPS, caps);
        // Rewrites the whole file; edit declares IOException for this read and write.
        NbtIo.m_128944_(data, file);
        return true;
    }
}
