/*
 * Command argument for a BleachZanpakutoType, typed as the constant's lower-case name, such as
 * "ice" or "fire". setType builds the parser, and getType reads the parsed constant back from the
 * context under the node's name.
 */
package talvetec.bleachreborn.commands.arguments;

import com.mojang.brigadier.context.CommandContext;

import talvetec.bleachreborn.bleach.types.BleachZanpakutoType;

import net.minecraft.commands.CommandSourceStack;

public class BleachZanpakutoTypeArgument extends BleachEnumArgument<BleachZanpakutoType> {
    private BleachZanpakutoTypeArgument() {
        super(BleachZanpakutoType.class);
    }

    public static BleachZanpakutoTypeArgument setType() {
        return new BleachZanpakutoTypeArgument();
    }

    public static BleachZanpakutoType getType(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, BleachZanpakutoType.class);
    }
}
