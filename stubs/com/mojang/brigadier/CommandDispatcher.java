// Stand-in for Mojang's brigadier: only the members this project calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;
import java.util.*;

@SuppressWarnings("unchecked")
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the node held under that name, which is the earlier node when the new one was
        // merged into it; brigadier returns the newly built node.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public RootCommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        Object[] r = walk(root, new StringReader(input), source, new HashMap<>());
        if (r[0] instanceof CommandSyntaxException) throw (CommandSyntaxException) r[0];
        return ((Command<S>) r[0]).run(new CommandContext<>(source, (Map<String, Object>) r[1]));
    }

    // Returns {command, arguments} on a full parse, else {error, cursor reached}.
    private Object[] walk(CommandNode<S> node, StringReader in, S source, Map<String, Object> args) {
        int start = in.getCursor();
        if (!in.canRead()) {
            return node.getCommand() != null ? new Object[] {node.getCommand(), args}
                : fail("Unknown or incomplete command: " + in.getString(), start);
        }
        String word = in.getRemaining().split(" ", -1)[0];
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.getName().equals(word) && child.canUse(source)) {
                in.setCursor(Math.min(start + word.length() + 1, in.getString().length()));
                return walk(child, in, source, args);
            }
        }
        // Messages here name the word or input in plain text; brigadier's built-in messages add
        // the position and a <--[HERE] marker.
        Object[] best = fail((node == root ? "Unknown command: " : "Incorrect argument for command: ") + word, start);
        boolean tried = false;
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode) || !child.canUse(source)) continue;
            in.setCursor(start);
            Object[] r;
            try {
                Map<String, Object> next = new HashMap<>(args);
                next.put(child.getName(), ((ArgumentCommandNode<S, ?>) child).getType().parse(in));
                if (in.canRead() && in.peek() != ' ') {
                    throw new CommandSyntaxException(() -> "Expected whitespace to end one argument, but found trailing data");
                }
                if (in.canRead()) in.skip();
                r = walk(child, in, source, next);
            } catch (CommandSyntaxException e) {
                r = new Object[] {e, in.getCursor()};
            }
            if (!(r[0] instanceof CommandSyntaxException)) return r;
            if (!tried || (int) r[1] > (int) best[1]) best = r;
            tried = true;
        }
        return best;
    }

    private static Object[] fail(String message, int cursor) {
        return new Object[] {new CommandSyntaxException(() -> message), cursor};
    }
}
