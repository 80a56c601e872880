// Stand-in for the command library's LiteralArgumentBuilder: a node matched by its own name.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    public LiteralArgumentBuilder(String literal) {
        super(literal, null);
    }
}
