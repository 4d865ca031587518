/*
 * Command argument for a BleachResetType, typed as the lower-case constant name, with one constant
 * renamed. resetType builds the parser, and getType reads the parsed constant back by argument
 * name.
 */
package talvetec.bleachreborn.commands.arguments;

import com.mojang.brigadier.context.CommandContext;

import talvetec.bleachreborn.bleach.types.BleachResetType;

import net.minecraft.commands.CommandSourceStack;

public class BleachResetTypeArgument extends BleachEnumArgument<BleachResetType> {
    private BleachResetTypeArgument() {
        super(BleachResetType.class);
    }

    @Override
    protected String word(BleachResetType value) {
        // TYPE is typed as "zanpakuto", so "bleach reset zanpakuto" selects it, and the error text
        // lists "zanpakuto" in its place.
        return value == BleachResetType.TYPE ? "zanpakuto" : super.word(value);
    }

    public static BleachResetTypeArgument resetType() {
        return new BleachResetTypeArgument();
    }

    public static BleachResetType getType(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, BleachResetType.class);
    }
}
