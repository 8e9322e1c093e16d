// Stand-in for the Hytale server: the entity that a sensor found.
package com.hypixel.hytale.server.npc.sensorinfo;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public interface IPositionProvider {
    Ref<EntityStore> getTarget();
}
