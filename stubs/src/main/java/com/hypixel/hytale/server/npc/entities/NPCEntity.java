// Stand-in for the Hytale server: marks an NPC's entity and holds its role.
package com.hypixel.hytale.server.npc.entities;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.role.Role;

public class NPCEntity {
    private static final ComponentType<EntityStore, NPCEntity> COMPONENT_TYPE = new ComponentType<>();

    private final Role role;

    public NPCEntity(Role role) {
        this.role = role;
    }

    public static ComponentType<EntityStore, NPCEntity> getComponentType() {
        return COMPONENT_TYPE;
    }

    public Role getRole() {
        return role;
    }
}
