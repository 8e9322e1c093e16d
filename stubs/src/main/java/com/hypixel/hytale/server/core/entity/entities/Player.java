// Stand-in for the Hytale server: marks a player's entity and holds the pages open on its client.
package com.hypixel.hytale.server.core.entity.entities;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class Player {
    private static final ComponentType<EntityStore, Player> COMPONENT_TYPE = new ComponentType<>();

    private final PageManager pageManager = new PageManager();

    public static ComponentType<EntityStore, Player> getComponentType() {
        return COMPONENT_TYPE;
    }

    public PageManager getPageManager() {
        return pageManager;
    }
}
