// Stand-in for Mojang's brigadier: only the members this project calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class BoolArgumentType implements ArgumentType<Boolean> {
    public static BoolArgumentType bool() { return new BoolArgumentType(); }
    public static boolean getBool(CommandContext<?> ctx, String name) { return ctx.getArgument(name, Boolean.class); }

    @Override public Boolean parse(StringReader reader) throws CommandSyntaxException {
        String s = reader.readUnquotedString();
        // An empty word gives the Invalid bool message here, where brigadier reports Expected
        // bool.
        if (s.equals("true") || s.equals("false")) return s.equals("true");
        throw IntegerArgumentType.error("Invalid bool, expected true or false but found '" + s + "'");
    }
}
