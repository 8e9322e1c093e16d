// Stand-in for the Hytale server: marks an entity that has died.
package com.hypixel.hytale.server.core.modules.entity.damage;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class DeathComponent {
    private static final ComponentType<EntityStore, DeathComponent> COMPONENT_TYPE = new ComponentType<>();

    public static ComponentType<EntityStore, DeathComponent> getComponentType() {
        return COMPONENT_TYPE;
    }
}
