// Stand-in for the Hytale server: a sensor for a beacon message. Only its type and the slot field that the
// plug-in reads are needed here.
package com.hypixel.hytale.server.npc.corecomponents.entity;

import com.hypixel.hytale.server.npc.instructions.Sensor;

public abstract class SensorBeacon implements Sensor {
    private int targetSlot;
}
