/*
 * Builds the softpeaceful command group and registers five subcommands under it, so each one is
 * typed as softpeaceful followed by the subcommand's own name, for example softpeaceful enabled.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful.commands;

import com.hypixel.hytale.server.core.command.system.basecommands.AbstractCommandCollection;

public class SoftPeacefulCommand extends AbstractCommandCollection {

    public SoftPeacefulCommand() {
        super("softpeaceful", "Configure Hyllo Soft Peaceful plugin settings");
        addSubCommand(new ConfigShowCommand());
        addSubCommand(new MenuCommand());
        addSubCommand(new EnabledCommand());
        addSubCommand(new PlayerHealCommand());
        addSubCommand(new AggressionDurationCommand());
    }

}
