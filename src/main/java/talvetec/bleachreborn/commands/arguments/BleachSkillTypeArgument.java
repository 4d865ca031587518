/*
 * Command argument for a BleachSkill, typed as the constant's lower-case name, such as "shunpo" or
 * "cero". setType builds the parser, and getType reads the parsed constant back by argument name.
 */
package talvetec.bleachreborn.commands.arguments;

import com.mojang.brigadier.context.CommandContext;

import talvetec.bleachreborn.bleach.types.BleachSkill;

import net.minecraft.commands.CommandSourceStack;

public class BleachSkillTypeArgument extends BleachEnumArgument<BleachSkill> {
    private BleachSkillTypeArgument() {
        super(BleachSkill.class);
    }

    public static BleachSkillTypeArgument setType() {
        return new BleachSkillTypeArgument();
    }

    public static BleachSkill getType(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, BleachSkill.class);
    }
}
