// Stand-in for the Hytale server: a system that sees damage to the entities of its query, in the
// phase that its group names.
package com.hypixel.hytale.server.core.modules.entity.damage;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.SystemGroup;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.ISystem;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public abstract class DamageEventSystem implements ISystem<EntityStore> {
    public abstract SystemGroup<EntityStore> getGroup();

    public abstract Query<EntityStore> getQuery();

    public abstract void handle(int index, ArchetypeChunk<EntityStore> archetypeChunk, Store<EntityStore> store,
            CommandBuffer<EntityStore> commandBuffer, Damage damage);
}
