// Stand-in for Mojang's brigadier: only the members this project calls.
package com.mojang.brigadier.arguments;

import static com.mojang.brigadier.arguments.IntegerArgumentType.*;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float min, max;

    private FloatArgumentType(float min, float max) { this.min = min; this.max = max; }
    public static FloatArgumentType floatArg(float min) { return floatArg(min, Float.MAX_VALUE); }
    public static FloatArgumentType floatArg(float min, float max) { return new FloatArgumentType(min, max); }
    public static float getFloat(CommandContext<?> ctx, String name) { return ctx.getArgument(name, Float.class); }

    @Override public Float parse(StringReader reader) throws CommandSyntaxException {
        String s = reader.readUnquotedString();
        try {
            // Reads the whole word; brigadier reads only digits, dots and minus signs and says
            // Expected float when none are found.
            if (!s.matches("[-+]?[0-9.]+")) throw new NumberFormatException();
            return check("Float", Float.parseFloat(s), min, max);
        } catch (NumberFormatException e) {
            throw error("Invalid float '" + s + "'");
        }
    }
}
