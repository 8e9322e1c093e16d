// Stand-in for the Hytale server: parses the word of an argument; a word it can't read throws
// IllegalArgumentException.
package com.hypixel.hytale.server.core.command.system.arguments.types;

@FunctionalInterface
public interface ArgumentType<T> {
    T parse(String word);
}
