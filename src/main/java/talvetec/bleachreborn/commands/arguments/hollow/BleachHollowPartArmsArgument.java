/*
 * Command argument for one HollowPart.Arms constant, typed as its lower-case name. partType builds
 * the parser, and getType fetches the parsed constant by argument name, so only arm words are
 * accepted.
 */
package talvetec.bleachreborn.commands.arguments.hollow;

import com.mojang.brigadier.context.CommandContext;

import talvetec.bleachreborn.bleach.types.HollowPart;
import talvetec.bleachreborn.commands.arguments.BleachEnumArgument;

import net.minecraft.commands.CommandSourceStack;

public class BleachHollowPartArmsArgument extends BleachEnumArgument<HollowPart.Arms> {
    private BleachHollowPartArmsArgument() {
        super(HollowPart.Arms.class);
    }

    public static BleachHollowPartArmsArgument partType() {
        return new BleachHollowPartArmsArgument();
    }

    public static HollowPart.Arms getType(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, HollowPart.Arms.class);
    }
}
