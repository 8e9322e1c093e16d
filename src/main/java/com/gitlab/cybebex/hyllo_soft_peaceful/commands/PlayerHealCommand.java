/*
 * Handles the playerheal subcommand. A required boolean argument is written to the config's
 * player-heal flag, the config is saved and the sender gets a confirmation. Unlike the menu page,
 * it saves and replies even when the new value equals the stored one.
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

public class PlayerHealCommand extends CommandBase {

    @Nonnull
    private final RequiredArg<Boolean> valueArg;

    public PlayerHealCommand() {
        super("playerheal", "Remove debuffs and heal players when they stop being aggressive");
        this.valueArg = withRequiredArg("value", "true or false", ArgTypes.BOOLEAN);
    }

    @Override
    protected void executeSync(@Nonnull CommandContext context) {
        HylloSoftPeacefulConfig config = HylloSoftPeaceful.get().getConfig();
        final var newValue = context.get(valueArg);
        // The flag is set before the save so the saved config holds the new value.
        config.setPlayerHeal(newValue);
        HylloSoftPeaceful.get().saveConfig();
        context.sendMessage(Message.raw("PlayerHeal set to: " + newValue));
    }

}
