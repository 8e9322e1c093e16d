// Stand-in for the Hytale server: the systems that a plug-in registers for the entity stores.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.component.system.ISystem;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;

public class EntityStoreRegistry {
    private final List<ISystem<EntityStore>> systems = new ArrayList<>();

    public void registerSystem(ISystem<EntityStore> system) {
        systems.add(system);
    }

    public List<ISystem<EntityStore>> getSystems() {
        return systems;
    }
}
