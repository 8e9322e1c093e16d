// Stand-in for the Hytale server: the components of one entity.
package com.hypixel.hytale.component;

import java.util.LinkedHashMap;
import java.util.Map;

public class Holder<ECS> {
    final Map<ComponentType<ECS, ?>, Object> components = new LinkedHashMap<>();

    public <T> Holder<ECS> add(ComponentType<ECS, T> type, T component) {
        components.put(type, component);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getComponent(ComponentType<ECS, T> type) {
        return (T) components.get(type);
    }

    Archetype<ECS> getArchetype() {
        return new Archetype<>(components.keySet());
    }
}
