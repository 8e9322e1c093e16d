// Stand-in for the Hytale server: a command, its required arguments and its subcommands.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgumentType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractCommand {
    final String name;
    private final String description;
    private final List<RequiredArg<?>> requiredArgs = new ArrayList<>();
    private final Map<String, AbstractCommand> subCommands = new LinkedHashMap<>();
    private AbstractCommand parent;

    protected AbstractCommand(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     * The permission that a sender needs: "command." and the command's path, such as
     * "command.softpeaceful.menu".
     */
    public String getPermission() {
        return "command." + getPath().substring(1).replace(' ', '.');
    }

    private String getPath() {
        return (parent == null ? "/" : parent.getPath() + " ") + name;
    }

    protected void addSubCommand(AbstractCommand command) {
        command.parent = this;
        subCommands.put(command.name, command);
    }

    public <T> RequiredArg<T> withRequiredArg(String name, String description, ArgumentType<T> type) {
        RequiredArg<T> arg = new RequiredArg<>(name, description, type);
        requiredArgs.add(arg);
        return arg;
    }

    protected abstract void executeSync(CommandContext context);

    protected String getUsage() {
        List<String> parts = new ArrayList<>();
        if (!subCommands.isEmpty()) {
            parts.add("<" + String.join("|", subCommands.keySet()) + ">");
        }
        requiredArgs.forEach(arg -> parts.add("<" + arg.name() + ">"));
        return getPath() + " " + String.join(" ", parts) + " - " + description;
    }

    /**
     * Checks the sender's permission, then hands the words on to the subcommand that the first
     * one names, or parses them as the required arguments and runs this command.
     */
    void run(CommandContext context, List<String> words) {
        if (!context.sender().hasPermission(getPermission())) {
            context.sendMessage(Message.raw("You lack the permission " + getPermission()).color("#ff5555"));
            return;
        }
        AbstractCommand subCommand = words.isEmpty() ? null : subCommands.get(words.getFirst().toLowerCase(Locale.ROOT));
        if (subCommand != null) {
            subCommand.run(context, words.subList(1, words.size()));
            return;
        }
        if (words.size() != requiredArgs.size()) {
            context.sendMessage(Message.raw("Usage: " + getUsage()).color("#ff5555"));
            return;
        }
        for (int i = 0; i < words.size(); i++) {
            RequiredArg<?> arg = requiredArgs.get(i);
            try {
                context.values.put(arg, arg.type().parse(words.get(i)));
            } catch (IllegalArgumentException e) {
                context.sendMessage(Message.raw("Invalid " + arg.name() + " '" + words.get(i) + "': " + arg.description()).color("#ff5555"));
                return;
            }
        }
        executeSync(context);
    }
}
