// Stand-in for the Hytale server: a command that only groups subcommands; on its own it shows
// its usage.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.AbstractCommand;
import com.hypixel.hytale.server.core.command.system.CommandContext;

public abstract class AbstractCommandCollection extends AbstractCommand {
    protected AbstractCommandCollection(String name, String description) {
        super(name, description);
    }

    @Override
    protected void executeSync(CommandContext context) {
        context.sendMessage(Message.raw("Usage: " + getUsage()));
    }
}
