// Stand-in for Mojang's brigadier: only the members this project calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    Command<S> command;
    Predicate<S> requirement = s -> true;

    public T then(ArgumentBuilder<S, ?> child) { children.add(child); return (T) this; }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return (T) this; }
    public T executes(Command<S> command) { this.command = command; return (T) this; }
    public abstract CommandNode<S> build();

    <N extends CommandNode<S>> N withChildren(N node) {
        // Children are built only when the parent is built; brigadier builds each child when then
        // is called.
        for (ArgumentBuilder<S, ?> child : children) node.addChild(child.build());
        return node;
    }
}
