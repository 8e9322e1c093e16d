// Stand-in for the Hytale server: the damage pipeline. The filter group may cancel a hit; a hit
// that stands takes the target's health down, and the inspect group then sees it.
package com.hypixel.hytale.server.core.modules.entity.damage;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.SystemGroup;
import com.hypixel.hytale.component.system.ISystem;
import com.hypixel.hytale.server.core.modules.entitystats.EntityStatMap;
import com.hypixel.hytale.server.core.modules.entitystats.asset.DefaultEntityStatTypes;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;

public class DamageModule {
    private static final DamageModule INSTANCE = new DamageModule();

    private final SystemGroup<EntityStore> filterDamageGroup = new SystemGroup<>();
    private final SystemGroup<EntityStore> inspectDamageGroup = new SystemGroup<>();

    public static DamageModule get() {
        return INSTANCE;
    }

    public SystemGroup<EntityStore> getFilterDamageGroup() {
        return filterDamageGroup;
    }

    public SystemGroup<EntityStore> getInspectDamageGroup() {
        return inspectDamageGroup;
    }

    /**
     * Runs the hit through the pipeline. A target whose health reaches 0 is given a
     * DeathComponent.
     */
    public void applyDamage(Ref<EntityStore> target, Damage damage) {
        Store<EntityStore> store = target.getStore();
        runGroup(filterDamageGroup, target, damage);
        if (damage.isCancelled()) {
            return;
        }
        EntityStatMap stats = store.getComponent(target, EntityStatMap.getComponentType());
        if (stats != null) {
            int health = DefaultEntityStatTypes.getHealth();
            stats.setValue(health, stats.getValue(health) - damage.getAmount());
            if (stats.getValue(health) == 0.0f && store.getComponent(target, DeathComponent.getComponentType()) == null) {
                store.addComponent(target, DeathComponent.getComponentType(), new DeathComponent());
            }
        }
        runGroup(inspectDamageGroup, target, damage);
    }

    private void runGroup(SystemGroup<EntityStore> group, Ref<EntityStore> target, Damage damage) {
        Store<EntityStore> store = target.getStore();
        for (ISystem<EntityStore> system : store.getSystems()) {
            if (system instanceof DamageEventSystem damageSystem && damageSystem.getGroup() == group
                    && damageSystem.getQuery().test(store.getArchetype(target))) {
                damageSystem.handle(0, new ArchetypeChunk<>(store, List.of(target)), store, new CommandBuffer<>(store), damage);
            }
        }
    }
}
