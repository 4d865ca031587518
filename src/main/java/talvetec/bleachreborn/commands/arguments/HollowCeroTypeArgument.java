/*
 * Command argument for a BleachColorType, typed as the constant's lower-case name, such as "blue".
 * setType builds the parser, and getType reads the parsed constant back by argument name.
 */
package talvetec.bleachreborn.commands.arguments;

import com.mojang.brigadier.context.CommandContext;

import talvetec.bleachreborn.bleach.types.BleachColorType;

import net.minecraft.commands.CommandSourceStack;

public class HollowCeroTypeArgument extends BleachEnumArgument<BleachColorType> {
    private HollowCeroTypeArgument() {
        super(BleachColorType.class);
    }

    public static HollowCeroTypeArgument setType() {
        return new HollowCeroTypeArgument();
    }

    public static BleachColorType getType(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, BleachColorType.class);
    }
}
