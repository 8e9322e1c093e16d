// Stand-in for the Hytale server: a node of a role's tree, a sensor that gates its components
// (actions and child instructions).
package com.hypixel.hytale.server.npc.instructions;

import com.hypixel.hytale.server.npc.util.IAnnotatedComponent;
import com.hypixel.hytale.server.npc.util.IAnnotatedComponentCollection;

public class Instruction implements IAnnotatedComponent, IAnnotatedComponentCollection {
    private Sensor sensor;
    private final IAnnotatedComponent[] components;

    public Instruction(Sensor sensor, IAnnotatedComponent... components) {
        this.sensor = sensor;
        this.components = components;
    }

    public Sensor getSensor() {
        return sensor;
    }

    @Override
    public int componentCount() {
        return components.length;
    }

    @Override
    public IAnnotatedComponent getComponent(int index) {
        return components[index];
    }
}
