/*
 * Handles the enabled subcommand. It takes a required true/false argument, stores it as the
 * plugin's on/off switch in the shared config, saves the config and confirms the change to the
 * sender.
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

public class EnabledCommand extends CommandBase {

    @Nonnull
    private final RequiredArg<Boolean> valueArg;

    public EnabledCommand() {
        super("enabled", "Enable or disable the plugin");
        this.valueArg = withRequiredArg("value", "true or false", ArgTypes.BOOLEAN);
    }

    @Override
    protected void executeSync(@Nonnull CommandContext context) {
        HylloSoftPeacefulConfig config = HylloSoftPeaceful.get().getConfig();
        final var newValue = context.get(valueArg);
        config.setEnabled(newValue);
        HylloSoftPeaceful.get().saveConfig();
        // Echoes the parsed argument rather than re-reading the config, using the same wording as
        // the config menu's feedback.
        context.sendMessage(Message.raw("Enabled set to: " + newValue));
    }

}
