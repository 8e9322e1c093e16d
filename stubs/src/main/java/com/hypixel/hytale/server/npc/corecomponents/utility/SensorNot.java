// Stand-in for the Hytale server: a sensor that matches when its child sensor does not.
package com.hypixel.hytale.server.npc.corecomponents.utility;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.instructions.ExecutionSupport;
import com.hypixel.hytale.server.npc.instructions.Sensor;
import com.hypixel.hytale.server.npc.sensorinfo.InfoProvider;
import com.hypixel.hytale.server.npc.util.IAnnotatedComponent;
import com.hypixel.hytale.server.npc.util.IAnnotatedComponentCollection;

public class SensorNot implements Sensor, IAnnotatedComponentCollection {
    private final Sensor sensor;

    public SensorNot(Sensor sensor) {
        this.sensor = sensor;
    }

    @Override
    public boolean matches(Ref<EntityStore> ref, ExecutionSupport executionSupport, double dt, Store<EntityStore> store) {
        return !sensor.matches(ref, executionSupport, dt, store);
    }

    /**
     * A match means that nothing was found.
     */
    @Override
    public InfoProvider getSensorInfo() {
        return null;
    }

    @Override
    public int componentCount() {
        return 1;
    }

    @Override
    public IAnnotatedComponent getComponent(int index) {
        return sensor;
    }
}
