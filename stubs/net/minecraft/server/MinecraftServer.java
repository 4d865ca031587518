// Stand-in for Minecraft's MinecraftServer, with the running server.
package net.minecraft.server;

import java.nio.file.Path;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.*;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private static MinecraftServer current;
    private final Path world;
    private final PlayerList players = new PlayerList();
    private final ServerLevel level;
    private final GameProfileCache profiles;

    protected MinecraftServer(Path world) {
        this.world = world;
        this.level = new ServerLevel(this, world.resolve("data").toFile());
        this.profiles = new GameProfileCache(world.resolve("usercache.properties"));
        current = this;
    }

    /** The most recently started server (used by PacketDistributor.ALL). */
    public static MinecraftServer current() { return current; }

    public PlayerList m_6846_() { return players; }
    /**
     * This server holds a single level, while Minecraft's keeps one per dimension and gives the
     * overworld here.
     */
    public ServerLevel m_129783_() { return level; }
    public GameProfileCache m_129927_() { return profiles; }
    public Path m_129843_(LevelResource resource) { return world.resolve(resource.toString()); }
}
