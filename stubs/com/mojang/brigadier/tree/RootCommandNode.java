// Stand-in for Mojang's brigadier: only the members this project calls.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super("", null, s -> true); }
}
