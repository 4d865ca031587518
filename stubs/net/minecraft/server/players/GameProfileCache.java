// Stand-in for Minecraft's GameProfileCache (a file in the world folder).
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.io.*;
import java.nio.file.*;
import java.util.*;

public class GameProfileCache {
    private final Path file;
    private final Properties names = new Properties(); // lower-case name -> "uuid name"

    public GameProfileCache(Path file) {
        this.file = file;
        if (Files.exists(file)) {
            try (Reader in = Files.newBufferedReader(file)) {
                names.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Only names that were added before can be found here, whereas Minecraft's cache in online
     * mode asks Mojang's profile service about a name it does not know.
     */
    public Optional<GameProfile> m_10996_(String name) {
        String entry = names.getProperty(name.toLowerCase(Locale.ROOT));
        if (entry == null) return Optional.empty();
        int space = entry.indexOf(' ');
        return Optional.of(new GameProfile(UUID.fromString(entry.substring(0, space)), entry.substring(space + 1)));
    }

    public void add(GameProfile profile) {
        names.setProperty(profile.getName().toLowerCase(Locale.ROOT), profile.getId() + " " + profile.getName());
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (Writer out = Files.newBufferedWriter(file)) {
                names.store(out, null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
