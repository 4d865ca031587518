// Stand-in for Minecraft's ArgumentTypeInfos.
package net.minecraft.commands.synchronization;

import com.mojang.brigadier.arguments.ArgumentType;

public class ArgumentTypeInfos {
    /**
     * The class argument is ignored here, whereas Minecraft's ArgumentTypeInfos keeps the class
     * mapped to its info.
     */
    public static <A extends ArgumentType<?>, T, I extends ArgumentTypeInfo<A, T>> I m_235395_(Class<A> type, I info) {
        return info;
    }
}
