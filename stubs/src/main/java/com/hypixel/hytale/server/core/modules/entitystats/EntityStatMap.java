// Stand-in for the Hytale server: an entity's stat values and their maxima, by stat index.
package com.hypixel.hytale.server.core.modules.entitystats;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class EntityStatMap {
    private static final ComponentType<EntityStore, EntityStatMap> COMPONENT_TYPE = new ComponentType<>();

    private final float[] values;
    private final float[] maxima;

    public EntityStatMap(float[] values, float[] maxima) {
        this.values = values.clone();
        this.maxima = maxima.clone();
    }

    public static ComponentType<EntityStore, EntityStatMap> getComponentType() {
        return COMPONENT_TYPE;
    }

    public float getValue(int index) {
        return values[index];
    }

    /**
     * Sets the value, kept between 0 and the stat's maximum.
     */
    public void setValue(int index, float value) {
        values[index] = Math.clamp(value, 0.0f, maxima[index]);
    }

    public void maximizeStatValue(int index) {
        values[index] = maxima[index];
    }
}
