// Stand-in for the Hytale server: a world and the store of its entities.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class World {
    private final Store<EntityStore> store;

    public World(Store<EntityStore> store) {
        this.store = store;
    }

    public Store<EntityStore> getStore() {
        return store;
    }
}
