// Stand-in for Mojang's brigadier: only the members this project calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min, max;

    private IntegerArgumentType(int min, int max) { this.min = min; this.max = max; }
    public static IntegerArgumentType integer() { return integer(Integer.MIN_VALUE); }
    public static IntegerArgumentType integer(int min) { return integer(min, Integer.MAX_VALUE); }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> ctx, String name) { return ctx.getArgument(name, Integer.class); }

    @Override public Integer parse(StringReader reader) throws CommandSyntaxException {
        // Reads the whole word, so +5 parses here; brigadier reads only digits, dots and minus
        // signs, and empty input gives Expected integer.
        String s = reader.readUnquotedString();
        try {
            return check("Integer", Integer.parseInt(s), min, max);
        } catch (NumberFormatException e) {
            throw error("Invalid integer '" + s + "'");
        }
    }

    static <N extends Comparable<N>> N check(String kind, N v, N min, N max) throws CommandSyntaxException {
        if (v.compareTo(min) < 0) throw error(kind + " must not be less than " + min + ", found " + v);
        if (v.compareTo(max) > 0) throw error(kind + " must not be more than " + max + ", found " + v);
        return v;
    }

    static CommandSyntaxException error(String message) { return new CommandSyntaxException(() -> message); }
}
