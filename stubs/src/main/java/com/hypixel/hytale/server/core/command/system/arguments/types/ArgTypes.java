// Stand-in for the Hytale server: the argument types that the plug-in's commands use.
package com.hypixel.hytale.server.core.command.system.arguments.types;

import java.util.Locale;

public final class ArgTypes {
    public static final ArgumentType<Boolean> BOOLEAN = word -> switch (word.toLowerCase(Locale.ROOT)) {
        case "true" -> true;
        case "false" -> false;
        default -> throw new IllegalArgumentException(word);
    };
    public static final ArgumentType<Double> DOUBLE = Double::valueOf;

    private ArgTypes() {
    }
}
