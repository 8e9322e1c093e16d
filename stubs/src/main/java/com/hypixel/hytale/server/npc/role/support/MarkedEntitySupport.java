// Stand-in for the Hytale server: the entities that an NPC has locked on to, by slot.
package com.hypixel.hytale.server.npc.role.support;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class MarkedEntitySupport {
    private static final ComponentType<EntityStore, MarkedEntitySupport> COMPONENT_TYPE = new ComponentType<>();

    private final Ref<EntityStore>[] markedEntities;

    @SuppressWarnings("unchecked")
    public MarkedEntitySupport(int slotCount) {
        this.markedEntities = new Ref[slotCount];
    }

    public static ComponentType<EntityStore, MarkedEntitySupport> getComponentType() {
        return COMPONENT_TYPE;
    }

    public int getMarkedEntitySlotCount() {
        return markedEntities.length;
    }

    public Ref<EntityStore> getMarkedEntityRef(int slot) {
        return markedEntities[slot];
    }

    public void setMarkedEntity(int slot, Ref<EntityStore> ref) {
        markedEntities[slot] = ref;
    }

    public void clearMarkedEntity(int slot) {
        markedEntities[slot] = null;
    }
}
