/*
 * Command argument for one HollowPart.Legs constant, typed as its lower-case name, such as
 * "digitigrade". partType builds the parser, and getType fetches the parsed constant by argument
 * name.
 */
package talvetec.bleachreborn.commands.arguments.hollow;

import com.mojang.brigadier.context.CommandContext;

import talvetec.bleachreborn.bleach.types.HollowPart;
import talvetec.bleachreborn.commands.arguments.BleachEnumArgument;

import net.minecraft.commands.CommandSourceStack;

public class BleachHollowPartLegsArgument extends BleachEnumArgument<HollowPart.Legs> {
    private BleachHollowPartLegsArgument() {
        super(HollowPart.Legs.class);
    }

    public static BleachHollowPartLegsArgument partType() {
        return new BleachHollowPartLegsArgument();
    }

    public static HollowPart.Legs getType(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, HollowPart.Legs.class);
    }
}
