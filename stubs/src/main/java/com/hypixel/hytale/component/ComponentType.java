// Stand-in for the Hytale server: the type of a component, which is also the query for the
// entities that hold it.
package com.hypixel.hytale.component;

import com.hypixel.hytale.component.query.Query;

public class ComponentType<ECS, T> implements Query<ECS> {
    @Override
    public boolean test(Archetype<ECS> archetype) {
        return archetype.contains(this);
    }
}
