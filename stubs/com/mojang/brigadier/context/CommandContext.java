// Stand-in for Mojang's brigadier: only the members this project calls.
package com.mojang.brigadier.context;

import java.lang.invoke.MethodType;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) { this.source = source; this.arguments = arguments; }
    public S getSource() { return source; }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object v = arguments.get(name);
        if (MethodType.methodType(clazz).wrap().returnType().isInstance(v)) return (V) v;
        // One message covers both a missing and a wrongly typed argument; brigadier words the two
        // cases differently.
        throw new IllegalArgumentException("No argument '" + name + "' of type " + clazz.getSimpleName());
    }
}
