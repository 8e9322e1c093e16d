// Stand-in for the Hytale server: a sensor for a world event. Only its type and the slot field that the
// plug-in reads are needed here.
package com.hypixel.hytale.server.npc.corecomponents.world;

import com.hypixel.hytale.server.npc.instructions.Sensor;

public abstract class SensorEvent implements Sensor {
    private int lockOnTargetSlot;
}
