// Stand-in for the Hytale server: the names of a role's states, by state and sub-state index.
package com.hypixel.hytale.server.npc.role.support;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class StateSupport {
    private static final ComponentType<EntityStore, StateSupport> COMPONENT_TYPE = new ComponentType<>();

    private final String[][] stateNames;

    /**
     * stateNames[state][subState] names that state.
     */
    public StateSupport(String[]... stateNames) {
        this.stateNames = stateNames;
    }

    public static ComponentType<EntityStore, StateSupport> getComponentType() {
        return COMPONENT_TYPE;
    }

    public String getStateName(int state, int subState) {
        if (state < 0 || state >= stateNames.length || subState < 0 || subState >= stateNames[state].length) {
            return null;
        }
        return stateNames[state][subState];
    }
}
