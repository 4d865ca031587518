// Stand-in for Mojang's brigadier: only the members this project calls.
package com.mojang.brigadier.suggestion;

public interface SuggestionProvider<S> {
}
