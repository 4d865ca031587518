// Stand-in for Minecraft's DedicatedServer: the example server console (plain names).
package net.minecraft.server.dedicated;

import com.mojang.authlib.GameProfile;
import java.io.*;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;
import net.minecraft.commands.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.event.*;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.*;

/** Lines: join/leave/op/use/look NAME, as NAME COMMAND, entities, tick [N], stop; anything else is a console command. */
public class DedicatedServer extends MinecraftServer {
    private static boolean modLoaded;
    private final PrintStream out;
    private final Commands commands = new Commands();
    private final Set<String> ops = new HashSet<>();
    private boolean stopped;

    public DedicatedServer(Path world, PrintStream out) {
        super(world);
        this.out = out;
        loadMod();
        // Commands are registered only once here, whereas Forge posts RegisterCommandsEvent again
        // each time a data reload builds a new command set.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    public static void main(String[] args) throws IOException {
        DedicatedServer server = new DedicatedServer(Path.of(args.length > 0 ? args[0] : "run/world"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !server.stopped && (line = in.readLine()) != null; ) server.runLine(line);
        server.stop();
    }

    public void runLine(String line) {
        String[] words = line.trim().split("\\s+", 3);
        String name = words.length > 1 ? words[1] : "";
        ServerPlayer player = m_6846_().m_11255_(name);
        switch (words[0]) {
            case "" -> { }
            case "join" -> join(name);
            case "op" -> {
                ops.add(name.toLowerCase(Locale.ROOT));
                out.println("Made " + name + " a server operator");
            }
            case "leave", "as", "use", "look" -> {
                if (player == null) error("No player was found");
                else if (words[0].equals("leave")) leave(player);
                else if (words[0].equals("as")) commands.m_230957_(source(player), words.length > 2 ? words[2] : "");
                else if (words[0].equals("use")) use(player);
                else look(player);
            }
            case "entities" -> {
                for (Entity e : m_129783_().m_8583_())
                    if (!(e instanceof Player)) out.println(e.m_6095_() + " " + e.m_7755_().getString() + " " + e.m_20185_() + " " + e.m_20186_() + " " + e.m_20189_());
            }
            case "tick" -> tick(name);
            case "stop" -> stop();
            default -> commands.m_230957_(new CommandSourceStack(this, m_129783_(), null, 4, out), line.trim());
        }
    }

    public void stop() {
        if (stopped) return;
        stopped = true;
        m_6846_().m_11314_().forEach(this::save);
        m_129783_().m_8895_().save();
    }

    private CommandSourceStack source(ServerPlayer player) {
        return new CommandSourceStack(this, m_129783_(), player, ops.contains(player.m_6302_().toLowerCase(Locale.ROOT)) ? 4 : 0, out);
    }

    private void error(String text) { out.println("[console] error: " + text); }

    private File dataFile(Player player) { return m_129843_(LevelResource.f_78176_).resolve(player.m_20148_() + ".dat").toFile(); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void join(String name) {
        if (name.isEmpty() || m_6846_().m_11255_(name) != null) {
            error(name.isEmpty() ? "Usage: join <name>" : name + " is already online");
            return;
        }
        GameProfile profile = m_129927_().m_10996_(name).orElseGet(() ->
                new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        m_129927_().add(profile);
        ServerPlayer player = new ServerPlayer(m_129783_(), profile, out);
        if (dataFile(player).exists()) {
            try {
                CompoundTag tag = NbtIo.m_128937_(dataFile(player)), caps = tag.m_128469_("ForgeCaps");
                if (tag.m_128441_("Health")) player.m_21153_(tag.m_128457_("Health"));
                if (tag.m_128441_("foodLevel")) player.m_36324_().m_38705_(tag.m_128451_("foodLevel"));
                player.capabilities.forEach((key, provider) -> {
                    if (provider instanceof INBTSerializable s && caps.m_128441_(key.toString())) s.deserializeNBT(caps.m_128469_(key.toString()));
                });
            } catch (IOException e) {
                error("Could not load player data: " + e.getMessage());
            }
        }
        m_6846_().m_11314_().add(player);
        m_129783_().m_7967_(player);
        out.println(profile.getName() + " joined the game");
    }

    private void leave(ServerPlayer player) {
        save(player);
        m_6846_().m_11314_().remove(player);
        player.m_146870_();
        out.println(player.m_6302_() + " left the game");
    }

    /**
     * Only Health, foodLevel and ForgeCaps are written here, whereas a Minecraft player file holds
     * the full entity data, such as position, inventory and effects.
     */
    private void save(ServerPlayer player) {
        CompoundTag tag = new CompoundTag(), caps = new CompoundTag();
        tag.m_128350_("Health", player.m_21223_());
        tag.m_128405_("foodLevel", player.m_36324_().m_38702_());
        player.capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> s && s.serializeNBT() instanceof Tag t) caps.m_128365_(key.toString(), t);
        });
        tag.m_128365_("ForgeCaps", caps);
        try {
            NbtIo.m_128944_(tag, dataFile(player));
        } catch (IOException e) {
            error("Could not save player data: " + e.getMessage());
        }
    }

    private void use(ServerPlayer player) {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        player.m_21008_(InteractionHand.MAIN_HAND, stack.m_41682_(m_129783_(), player, InteractionHand.MAIN_HAND).m_19095_());
    }

    private void look(ServerPlayer player) {
        out.println(player.m_6302_() + ": health " + player.m_21223_() + "/" + player.m_21233_() + ", food " + player.m_36324_().m_38702_());
        for (MobEffectInstance effect : player.m_21220_())
            out.println("effect " + ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()) + " " + (effect.m_19557_() == -1 ? "infinite" : effect.m_19557_()));
        ItemStack[] items = player.m_150109_().items;
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot].m_41619_()) continue;
            out.println("slot " + slot + ": " + items[slot].m_41786_().getString() + " x" + items[slot].m_41613_());
            for (Component line : items[slot].m_41651_(player, TooltipFlag.f_256752_)) out.println("  " + line.getString());
        }
    }

    private void tick(String count) {
        if (!count.matches("\\d{0,9}")) {
            error("Invalid tick count '" + count + "'");
            return;
        }
        for (int i = count.isEmpty() ? 1 : Integer.parseInt(count); i > 0; i--) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
            // Only mob effects advance here, whereas a Minecraft server tick also runs each
            // entity's full tick, world time and chunk updates.
            for (Entity e : m_129783_().m_8583_()) if (e instanceof LivingEntity living && !e.m_213877_()) living.tickEffects();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        }
    }

    /** Once per JVM: constructs the @Mod class named by META-INF/mods.toml, then posts RegisterEvent on the mod bus. */
    private static synchronized void loadMod() {
        if (modLoaded) return;
        modLoaded = true;
        try {
            ClassLoader loader = DedicatedServer.class.getClassLoader();
            Path toml = Path.of(Objects.requireNonNull(loader.getResource("META-INF/mods.toml"), "no META-INF/mods.toml").toURI());
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml));
            if (!m.find()) throw new IllegalStateException("No modId in " + toml);
            Path root = toml.getParent().getParent();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
            }
            for (Path p : files) {
                String name = root.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> c;
                try {
                    c = Class.forName(name, false, loader);
                } catch (ClassNotFoundException | LinkageError skipped) {
                    continue;
                }
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(m.group(1))) {
                    Constructor<?> constructor = c.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    constructor.newInstance();
                    // A single RegisterEvent is posted here, whereas Forge posts one RegisterEvent
                    // for each registry.
                    FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent());
                    return;
                }
            }
            throw new IllegalStateException("No class annotated @Mod(\"" + m.group(1) + "\") under " + root);
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
    }
}
