// Stand-in for Mojang's brigadier: only the members this project calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final transient Message message;

    public CommandSyntaxException(Message message) { this.message = message; }
    @Override public String getMessage() { return message.getString(); }
}
