// Stand-in for Minecraft's SingletonArgumentInfo.
package net.minecraft.commands.synchronization;

import com.mojang.brigadier.arguments.ArgumentType;
import java.util.function.Supplier;

public class SingletonArgumentInfo<A extends ArgumentType<?>> implements ArgumentTypeInfo<A, SingletonArgumentInfo<A>> {
    /**
     * The supplier is dropped here, whereas Minecraft's SingletonArgumentInfo keeps it to build
     * the argument instance.
     */
    public static <A extends ArgumentType<?>> SingletonArgumentInfo<A> m_235451_(Supplier<A> constructor) {
        return new SingletonArgumentInfo<>();
    }
}
