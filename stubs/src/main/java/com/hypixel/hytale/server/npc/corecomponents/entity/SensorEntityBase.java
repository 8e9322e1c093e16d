// Stand-in for the Hytale server: a sensor for other entities. It finds the NPC's closest hostile,
// else the first live player of the store (the stand-in has no positions, so every player is in
// range), locks it into its slot of the NPC's marked entities and reports it as its target.
package com.hypixel.hytale.server.npc.corecomponents.entity;

import com.hypixel.hytale.builtin.npccombatactionevaluator.memory.TargetMemory;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.instructions.ExecutionSupport;
import com.hypixel.hytale.server.npc.instructions.Sensor;
import com.hypixel.hytale.server.npc.role.support.MarkedEntitySupport;
import com.hypixel.hytale.server.npc.sensorinfo.IPositionProvider;
import com.hypixel.hytale.server.npc.sensorinfo.InfoProvider;

public class SensorEntityBase implements Sensor, InfoProvider, IPositionProvider {
    private final int lockedTargetSlot;
    private Ref<EntityStore> target;

    public SensorEntityBase(int lockedTargetSlot) {
        this.lockedTargetSlot = lockedTargetSlot;
    }

    @Override
    public boolean matches(Ref<EntityStore> ref, ExecutionSupport executionSupport, double dt, Store<EntityStore> store) {
        TargetMemory memory = store.getComponent(ref, TargetMemory.getComponentType());
        Ref<EntityStore> closestHostile = memory == null ? null : memory.getClosestHostile();
        target = closestHostile != null && closestHostile.isValid() ? closestHostile : null;
        if (target == null) {
            store.forEachChunk(Player.getComponentType(), (chunk, commandBuffer) -> {
                if (chunk.size() > 0) {
                    target = chunk.getReferenceTo(0);
                }
            });
        }
        if (target == null) {
            return false;
        }
        MarkedEntitySupport markedEntitySupport = store.getComponent(ref, MarkedEntitySupport.getComponentType());
        if (markedEntitySupport != null) {
            markedEntitySupport.setMarkedEntity(lockedTargetSlot, target);
        }
        return true;
    }

    @Override
    public void done() {
        target = null;
    }

    @Override
    public InfoProvider getSensorInfo() {
        return this;
    }

    @Override
    public IPositionProvider getPositionProvider() {
        return this;
    }

    @Override
    public Ref<EntityStore> getTarget() {
        return target;
    }
}
