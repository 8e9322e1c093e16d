// Stand-in for the Hytale server: an argument that a command needs.
package com.hypixel.hytale.server.core.command.system.arguments.system;

import com.hypixel.hytale.server.core.command.system.arguments.types.ArgumentType;

public record RequiredArg<T>(String name, String description, ArgumentType<T> type) {
}
