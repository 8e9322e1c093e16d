// Stand-in for the Hytale server: the hostile entities that an NPC remembers.
package com.hypixel.hytale.builtin.npccombatactionevaluator.memory;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import it.unimi.dsi.fastutil.ints.Int2FloatOpenHashMap;

import java.util.ArrayList;
import java.util.List;

public class TargetMemory {
    private static final ComponentType<EntityStore, TargetMemory> COMPONENT_TYPE = new ComponentType<>();

    private final Int2FloatOpenHashMap knownHostiles = new Int2FloatOpenHashMap();
    private final List<Ref<EntityStore>> knownHostilesList = new ArrayList<>();
    private Ref<EntityStore> closestHostile;

    public static ComponentType<EntityStore, TargetMemory> getComponentType() {
        return COMPONENT_TYPE;
    }

    /**
     * Entity index to the threat remembered of it.
     */
    public Int2FloatOpenHashMap getKnownHostiles() {
        return knownHostiles;
    }

    public List<Ref<EntityStore>> getKnownHostilesList() {
        return knownHostilesList;
    }

    public Ref<EntityStore> getClosestHostile() {
        return closestHostile;
    }

    public void setClosestHostile(Ref<EntityStore> closestHostile) {
        this.closestHostile = closestHostile;
    }
}
