// Stand-in for Mojang's brigadier: only the members this project calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
