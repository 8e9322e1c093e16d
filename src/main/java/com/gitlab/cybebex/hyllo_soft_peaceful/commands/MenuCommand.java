/*
 * Adds a player-only "menu" subcommand that builds a settings page for the sender and opens it
 * through the page manager of the sender's Player component. The command passes its own permission
 * to the page, so one permission gates both running the command and using the page once it is
 * open.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful.commands;

import com.gitlab.cybebex.hyllo_soft_peaceful.ui.ConfigMenuPage;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractPlayerCommand;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

/**
 * Subcommand that opens the settings page for the player who runs it.
 */
public class MenuCommand extends AbstractPlayerCommand {

    public MenuCommand() {
        // The first string is the word typed after the parent command, as in /softpeaceful menu,
        // and the second is its description.
        super("menu", "Open the configuration menu");
    }

    @Override
    protected void execute(@Nonnull CommandContext context,
            @Nonnull Store<EntityStore> store,
            @Nonnull Ref<EntityStore> ref,
            @Nonnull PlayerRef playerRef,
            @Nonnull World world) {
        // The page checks this command's permission on every event, so a player who loses it has
        // the page closed at the next interaction.
        ConfigMenuPage page = new ConfigMenuPage(playerRef, getPermission());
        // The page opens on the sender's own entity reference and store, so only the player who
        // ran the command sees it.
        store.getComponent(ref, Player.getComponentType()).getPageManager().openCustomPage(ref, store, page);
    }

}
