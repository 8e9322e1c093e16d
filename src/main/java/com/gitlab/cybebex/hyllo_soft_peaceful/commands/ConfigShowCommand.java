/*
 * Implements a read-only subcommand that prints the three plugin settings from the shared config,
 * then a status line with the number of players the aggression tracker currently counts. Each line
 * goes out as a separate raw message, and nothing is changed or saved.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful.commands;

import com.gitlab.cybebex.hyllo_soft_peaceful.HylloSoftPeaceful;
import com.gitlab.cybebex.hyllo_soft_peaceful.HylloSoftPeacefulConfig;
import com.gitlab.cybebex.hyllo_soft_peaceful.PlayerAggressionTracker;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.basecommands.CommandBase;

import javax.annotation.Nonnull;

public class ConfigShowCommand extends CommandBase {

    public ConfigShowCommand() {
        super("show", "Show all configuration values");
    }

    @Override
    protected void executeSync(@Nonnull CommandContext context) {
        HylloSoftPeacefulConfig config = HylloSoftPeaceful.get().getConfig();
        context.sendMessage(Message.raw("Hyllo Soft Peaceful Configuration:"));
        context.sendMessage(Message.raw("  Enabled: " + config.isEnabled()));
        context.sendMessage(Message.raw("  PlayerHeal: " + config.isPlayerHeal()));
        context.sendMessage(Message.raw("  AggressionDuration: " + config.getAggressionDuration() + " seconds"));
        context.sendMessage(Message.raw("Status:"));
        // The count comes from a static call on the tracker, so it reflects the moment the command
        // runs and is not part of the saved config.
        context.sendMessage(Message.raw("  Aggressive players: " + PlayerAggressionTracker.totalAggressivePlayers()));
    }

}
