// Stand-in for the Hytale server: selects the entities that a system sees.
package com.hypixel.hytale.component.query;

import com.hypixel.hytale.component.Archetype;

public interface Query<ECS> {
    boolean test(Archetype<ECS> archetype);
}
