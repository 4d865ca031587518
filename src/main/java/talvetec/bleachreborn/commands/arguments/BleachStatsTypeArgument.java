/*
 * Command argument for a BleachStatType, naming a stats page by its lower-case constant name, such
 * as "hollow". statType builds the parser, and getType reads the parsed constant back by argument
 * name.
 */
package talvetec.bleachreborn.commands.arguments;

import com.mojang.brigadier.context.CommandContext;

import talvetec.bleachreborn.bleach.types.BleachStatType;

import net.minecraft.commands.CommandSourceStack;

public class BleachStatsTypeArgument extends BleachEnumArgument<BleachStatType> {
    private BleachStatsTypeArgument() {
        super(BleachStatType.class);
    }

    public static BleachStatsTypeArgument statType() {
        return new BleachStatsTypeArgument();
    }

    public static BleachStatType getType(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, BleachStatType.class);
    }
}
