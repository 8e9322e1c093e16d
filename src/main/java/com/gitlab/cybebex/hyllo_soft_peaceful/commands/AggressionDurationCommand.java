/*
 * Handles the aggressionduration subcommand. It reads one required decimal argument, writes it
 * into the shared plugin config and saves the config before replying, so the confirmation goes out
 * only after the value is stored.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful.commands;

import com.gitlab.cybebex.hyllo_soft_peaceful.HylloSoftPeaceful;
import com.gitlab.cybebex.hyllo_soft_peaceful.HylloSoftPeacefulConfig;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgTypes;
import com.hypixel.hytale.server.core.command.system.basecommands.CommandBase;

import javax.annotation.Nonnull;

public class AggressionDurationCommand extends CommandBase {

    @Nonnull
    private final RequiredArg<Double> valueArg;

    public AggressionDurationCommand() {
        super("aggressionduration", "Set aggression duration (seconds)");
        // The argument handle is kept so executeSync can fetch the parsed value from the context.
        this.valueArg = withRequiredArg("value", "Duration in seconds", ArgTypes.DOUBLE);
    }

    @Override
    protected void executeSync(@Nonnull CommandContext context) {
        HylloSoftPeacefulConfig config = HylloSoftPeaceful.get().getConfig();
        final var newValue = context.get(valueArg);
        config.setAggressionDuration(newValue);
        HylloSoftPeaceful.get().saveConfig();
        // Reads the value back from the config instead of echoing the argument, so the reply shows
        // whatever the setter actually stored.
        context.sendMessage(Message.raw("AggressionDuration set to: " + config.getAggressionDuration() + " seconds"));
    }

}
