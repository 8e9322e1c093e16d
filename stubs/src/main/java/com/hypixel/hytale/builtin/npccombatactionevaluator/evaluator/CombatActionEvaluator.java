// Stand-in for the Hytale server: the targets that an NPC's combat choices are made for.
package com.hypixel.hytale.builtin.npccombatactionevaluator.evaluator;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class CombatActionEvaluator {
    private static final ComponentType<EntityStore, CombatActionEvaluator> COMPONENT_TYPE = new ComponentType<>();

    private Ref<EntityStore> primaryTarget;
    private Ref<EntityStore> basicAttackTarget;

    public static ComponentType<EntityStore, CombatActionEvaluator> getComponentType() {
        return COMPONENT_TYPE;
    }

    public Ref<EntityStore> getPrimaryTarget() {
        return primaryTarget;
    }

    public void setPrimaryTarget(Ref<EntityStore> primaryTarget) {
        this.primaryTarget = primaryTarget;
    }

    public void clearPrimaryTarget() {
        primaryTarget = null;
    }

    public Ref<EntityStore> getBasicAttackTarget() {
        return basicAttackTarget;
    }

    public void setBasicAttackTarget(Ref<EntityStore> basicAttackTarget) {
        this.basicAttackTarget = basicAttackTarget;
    }

    public void clearCurrentBasicAttack() {
        basicAttackTarget = null;
    }
}
