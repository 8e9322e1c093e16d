// Stand-in for the Hytale server: a system told when entities that match its query come and go.
package com.hypixel.hytale.component.system;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.RemoveReason;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;

public abstract class HolderSystem<ECS> implements ISystem<ECS> {
    public abstract Query<ECS> getQuery();

    public abstract void onEntityAdd(Holder<ECS> holder, AddReason addReason, Store<ECS> store);

    public abstract void onEntityRemoved(Holder<ECS> holder, RemoveReason removeReason, Store<ECS> store);
}
