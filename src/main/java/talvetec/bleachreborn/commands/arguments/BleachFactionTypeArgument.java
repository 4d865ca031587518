/*
 * Command argument for a BleachFaction, typed as the constant's lower-case name. setType builds
 * the parser for a command node, and getType reads the parsed constant back from the context under
 * that node's name.
 */
package talvetec.bleachreborn.commands.arguments;

import com.mojang.brigadier.context.CommandContext;

import talvetec.bleachreborn.bleach.types.BleachFaction;

import net.minecraft.commands.CommandSourceStack;

public class BleachFactionTypeArgument extends BleachEnumArgument<BleachFaction> {
    private BleachFactionTypeArgument() {
        super(BleachFaction.class);
    }

    public static BleachFactionTypeArgument setType() {
        return new BleachFactionTypeArgument();
    }

    public static BleachFaction getType(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, BleachFaction.class);
    }
}
