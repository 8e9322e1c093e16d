// Stand-in for the Hytale server: a sensor that matches when all of its child sensors match.
package com.hypixel.hytale.server.npc.corecomponents.utility;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.instructions.ExecutionSupport;
import com.hypixel.hytale.server.npc.instructions.Sensor;
import com.hypixel.hytale.server.npc.sensorinfo.InfoProvider;
import com.hypixel.hytale.server.npc.util.IAnnotatedComponent;
import com.hypixel.hytale.server.npc.util.IAnnotatedComponentCollection;

import java.util.Arrays;
import java.util.Objects;

public class SensorMany implements Sensor, IAnnotatedComponentCollection {
    private final Sensor[] sensors;

    public SensorMany(Sensor... sensors) {
        this.sensors = sensors;
    }

    @Override
    public boolean matches(Ref<EntityStore> ref, ExecutionSupport executionSupport, double dt, Store<EntityStore> store) {
        return Arrays.stream(sensors).allMatch(sensor -> sensor.matches(ref, executionSupport, dt, store));
    }

    /**
     * What the first child that found something found.
     */
    @Override
    public InfoProvider getSensorInfo() {
        return Arrays.stream(sensors).map(Sensor::getSensorInfo).filter(Objects::nonNull).findFirst().orElse(null);
    }

    @Override
    public int componentCount() {
        return sensors.length;
    }

    @Override
    public IAnnotatedComponent getComponent(int index) {
        return sensors[index];
    }
}
