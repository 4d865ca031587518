// Stand-in for Minecraft's ArgumentTypeInfos.
package net.minecraft.commands.synchronization;

import com.mojang.brigadier.arguments.ArgumentType;
import java.util.*;

public class ArgumentTypeInfos {
    private static final Map<Class<?>, ArgumentTypeInfo<?, ?>> BY_CLASS = new HashMap<>();

    public static <A extends ArgumentType<?>, T, I extends ArgumentTypeInfo<A, T>> I m_235395_(Class<A> type, I info) {
        BY_CLASS.put(type, info);
        return info;
    }
}
