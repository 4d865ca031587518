/*
 * Command argument for a VizardMaskType, typed as the constant's lower-case name, such as
 * "fanged". setType builds the parser, and getType reads the parsed constant back by argument
 * name.
 */
package talvetec.bleachreborn.commands.arguments;

import com.mojang.brigadier.context.CommandContext;

import talvetec.bleachreborn.bleach.types.VizardMaskType;

import net.minecraft.commands.CommandSourceStack;

public class BleachMaskTypeArgument extends BleachEnumArgument<VizardMaskType> {
    private BleachMaskTypeArgument() {
        super(VizardMaskType.class);
    }

    public static BleachMaskTypeArgument setType() {
        return new BleachMaskTypeArgument();
    }

    public static VizardMaskType getType(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, VizardMaskType.class);
    }
}
