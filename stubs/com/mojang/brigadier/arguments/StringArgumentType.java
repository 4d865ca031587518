// Stand-in for Mojang's brigadier: only the members this project calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType word() { return new StringArgumentType(); }
    public static String getString(CommandContext<?> ctx, String name) { return ctx.getArgument(name, String.class); }

    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        String s = reader.readUnquotedString();
        // Brigadier's word argument returns an empty string here instead of failing.
        if (s.isEmpty()) throw IntegerArgumentType.error("Expected a word");
        return s;
    }
}
