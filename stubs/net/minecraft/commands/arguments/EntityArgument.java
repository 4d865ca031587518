// Stand-in for Minecraft's EntityArgument (a player name or @a).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91470_() { return new EntityArgument(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        return readTarget(reader);
    }

    static String readTarget(StringReader reader) throws CommandSyntaxException {
        String at = "";
        if (reader.canRead() && reader.peek() == '@') {
            reader.setCursor(reader.getCursor() + 1);
            at = "@";
        }
        String target = at + reader.readUnquotedString();
        if (target.isEmpty()) throw error("Invalid name or UUID");
        if (!at.isEmpty() && !target.equals("@a")) throw error("Unknown selector type '" + target + "'");
        return target;
    }

    static CommandSyntaxException error(String message) {
        return new CommandSyntaxException(Component.m_237113_(message));
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String target = context.getArgument(name, String.class);
        List<ServerPlayer> online = context.getSource().m_81377_().m_6846_().m_11314_();
        ServerPlayer one = context.getSource().m_81377_().m_6846_().m_11255_(target);
        List<ServerPlayer> found = target.equals("@a") ? List.copyOf(online) : one == null ? List.of() : List.of(one);
        if (found.isEmpty()) throw error("No player was found");
        return found;
    }
}
