// Stand-in for the Hytale server: a connected player, who reads chat and holds permissions.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;

public class PlayerRef {
    private static final ComponentType<EntityStore, PlayerRef> COMPONENT_TYPE = new ComponentType<>();

    private final String username;
    private final List<String> chat = new ArrayList<>();
    private boolean operator;

    public PlayerRef(String username, boolean operator) {
        this.username = username;
        this.operator = operator;
    }

    public static ComponentType<EntityStore, PlayerRef> getComponentType() {
        return COMPONENT_TYPE;
    }

    /**
     * Prints the message as this player's chat and keeps it.
     */
    public void sendMessage(Message message) {
        chat.add(message.toString());
        System.out.println("[" + username + "] " + message);
    }

    public List<String> getChat() {
        return chat;
    }

    /**
     * An operator has every permission; other players have none.
     */
    public boolean hasPermission(String permission) {
        return operator;
    }

    public void setOperator(boolean operator) {
        this.operator = operator;
    }
}
