// Stand-in for the Hytale server: a command that runs on its own, with no subcommands.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.server.core.command.system.AbstractCommand;

public abstract class CommandBase extends AbstractCommand {
    protected CommandBase(String name, String description) {
        super(name, description);
    }
}
