/*
 * Command argument for a BleachSetType, typed as the lower-case constant name, with one constant
 * renamed. setType builds the parser, and getType reads the parsed constant back by argument name.
 */
package talvetec.bleachreborn.commands.arguments;

import com.mojang.brigadier.context.CommandContext;

import talvetec.bleachreborn.bleach.types.BleachSetType;

import net.minecraft.commands.CommandSourceStack;

public class BleachSetTypeArgument extends BleachEnumArgument<BleachSetType> {
    private BleachSetTypeArgument() {
        super(BleachSetType.class);
    }

    @Override
    protected String word(BleachSetType value) {
        // UNLOCK is typed as "unlock_hogyoku", so the plain word "unlock" is rejected; every other
        // constant keeps its lower-case name.
        return value == BleachSetType.UNLOCK ? "unlock_hogyoku" : super.word(value);
    }

    public static BleachSetTypeArgument setType() {
        return new BleachSetTypeArgument();
    }

    public static BleachSetType getType(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, BleachSetType.class);
    }
}
