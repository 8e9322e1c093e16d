// Stand-in for the Hytale server: one run of a command, with its sender and parsed arguments.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.HashMap;
import java.util.Map;

public class CommandContext {
    private final PlayerRef sender;
    private final Ref<EntityStore> senderRef;
    private final World world;
    final Map<RequiredArg<?>, Object> values = new HashMap<>();

    CommandContext(PlayerRef sender, Ref<EntityStore> senderRef, World world) {
        this.sender = sender;
        this.senderRef = senderRef;
        this.world = world;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(RequiredArg<T> arg) {
        return (T) values.get(arg);
    }

    public void sendMessage(Message message) {
        sender.sendMessage(message);
    }

    public PlayerRef sender() {
        return sender;
    }

    public Ref<EntityStore> senderRef() {
        return senderRef;
    }

    public World world() {
        return world;
    }
}
