/*
 * Parses one unquoted word of a Brigadier command into a constant of the given enum. Each constant
 * is matched against its word, and a subclass may override that word to rename a single constant.
 * When nothing matches, the reader is moved back and the syntax error lists every accepted word.
 */
package talvetec.bleachreborn.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;

/**
 * One word naming a constant of an enum: the constant's name in lower case unless a subclass
 * gives another word.
 */
public class BleachEnumArgument<E extends Enum<E>> implements ArgumentType<E> {
    private final Class<E> type;

    protected BleachEnumArgument(Class<E> type) {
        this.type = type;
    }

    protected String word(E value) {
        return value.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public E parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        // Constants are scanned in declaration order, and the first whose word equals the input
        // exactly wins; the match is case-sensitive, so "Kido" does not match "kido".
        for (E value : type.getEnumConstants()) {
            if (word(value).equals(word)) {
                return value;
            }
        }
        // Moving the cursor back to the start of the word makes the error point at the rejected
        // word and not at the text after it.
        reader.setCursor(start);
        String words = Arrays.stream(type.getEnumConstants()).map(this::word).collect(Collectors.joining(", "));
        throw new SimpleCommandExceptionType(Component.m_237113_("Unknown value '" + word + "', expected one of: " + words)).create();
    }
}
