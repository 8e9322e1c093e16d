// Stand-in for the Hytale server: a command that a player runs, handed the player's entity.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public abstract class AbstractPlayerCommand extends CommandBase {
    protected AbstractPlayerCommand(String name, String description) {
        super(name, description);
    }

    @Override
    protected final void executeSync(CommandContext context) {
        Ref<EntityStore> ref = context.senderRef();
        execute(context, ref.getStore(), ref, context.sender(), context.world());
    }

    protected abstract void execute(CommandContext context, Store<EntityStore> store, Ref<EntityStore> ref, PlayerRef playerRef, World world);
}
