// Stand-in for the Hytale server: a system run on each tick of its store.
package com.hypixel.hytale.component.system.tick;

import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.system.ISystem;

public abstract class TickingSystem<ECS> implements ISystem<ECS> {
    public abstract void tick(float dt, int systemIndex, Store<ECS> store);
}
