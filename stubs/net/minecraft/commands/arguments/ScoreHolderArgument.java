// Stand-in for Minecraft's ScoreHolderArgument (a name as typed or @a).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class ScoreHolderArgument implements ArgumentType<String> {
    public static final SuggestionProvider<CommandSourceStack> f_108210_ = new SuggestionProvider<>() { };

    public static ScoreHolderArgument m_108239_() { return new ScoreHolderArgument(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        // Only a name or @a parses here, whereas Minecraft's ScoreHolderArgument also takes the *
        // wildcard and other selectors.
        return EntityArgument.readTarget(reader);
    }

    public static Collection<String> m_108246_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String target = context.getArgument(name, String.class);
        if (!target.equals("@a")) return List.of(target);
        List<String> names = new ArrayList<>();
        for (ServerPlayer p : context.getSource().m_81377_().m_6846_().m_11314_()) names.add(p.m_6302_());
        if (names.isEmpty()) throw EntityArgument.error("No entity was found");
        return names;
    }
}
