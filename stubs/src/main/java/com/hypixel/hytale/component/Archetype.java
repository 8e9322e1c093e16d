// Stand-in for the Hytale server: the set of component types that an entity holds.
package com.hypixel.hytale.component;

import java.util.Set;

public class Archetype<ECS> {
    private final Set<ComponentType<ECS, ?>> types;

    Archetype(Set<ComponentType<ECS, ?>> types) {
        this.types = types;
    }

    public boolean contains(ComponentType<ECS, ?> type) {
        return types.contains(type);
    }
}
