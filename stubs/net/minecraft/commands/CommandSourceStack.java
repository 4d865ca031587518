// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.PrintStream;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    private final int permission;
    private final PrintStream console;

    /** A player source (player set) or the console (player null, feedback printed to console). */
    public CommandSourceStack(MinecraftServer server, ServerLevel level, @Nullable ServerPlayer player, int permission, PrintStream console) {
        this.server = server;
        this.level = level;
        this.player = player;
        this.permission = permission;
        this.console = console;
    }

    public boolean m_6761_(int level) { return permission >= level; }
    @Nullable public ServerPlayer m_230896_() { return player; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException(Component.m_237113_("A player is required to run this command here"));
        return player;
    }

    /**
     * The broadcast flag is ignored; Minecraft can also relay such feedback to other operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { tell(message.get().getString()); }
    /**
     * The error: prefix exists only in this stub; Minecraft sends the text in red with no prefix.
     */
    public void m_81352_(Component message) { tell("error: " + message.getString()); }
    public MinecraftServer m_81377_() { return server; }
    public ServerLevel m_81372_() { return level; }

    private void tell(String text) {
        if (player != null) player.m_213846_(Component.m_237113_(text));
        else console.println("[console] " + text);
    }
}
