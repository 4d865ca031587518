// Stand-in for Minecraft's LevelResource (toString is the folder name).
package net.minecraft.world.level.storage;

public final class LevelResource {
    public static final LevelResource f_78176_ = new LevelResource("playerdata");
    private final String folder;

    private LevelResource(String folder) { this.folder = folder; }

    @Override public String toString() { return folder; }
}
