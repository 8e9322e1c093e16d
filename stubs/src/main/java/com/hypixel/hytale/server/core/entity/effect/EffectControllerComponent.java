// Stand-in for the Hytale server: the effects active on an entity, by asset index.
package com.hypixel.hytale.server.core.entity.effect;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.asset.type.entityeffect.config.RemovalBehavior;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import it.unimi.dsi.fastutil.ints.IntArrayList;

public class EffectControllerComponent {
    private static final ComponentType<EntityStore, EffectControllerComponent> COMPONENT_TYPE = new ComponentType<>();

    private final IntArrayList activeEffects;

    public EffectControllerComponent(int... effectIndexes) {
        this.activeEffects = IntArrayList.wrap(effectIndexes.clone());
    }

    public static ComponentType<EntityStore, EffectControllerComponent> getComponentType() {
        return COMPONENT_TYPE;
    }

    /**
     * A copy, so effects can be removed while it is iterated.
     */
    public int[] getActiveEffectIndexes() {
        return activeEffects.toIntArray();
    }

    public void removeEffect(Ref<EntityStore> ref, int effectIndex, RemovalBehavior removalBehavior, Store<EntityStore> store) {
        activeEffects.rem(effectIndex);
    }
}
