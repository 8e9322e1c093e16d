// Stand-in for the Hytale server: a sensor for the NPC's current target. Only its type and the slot field that the
// plug-in reads are needed here.
package com.hypixel.hytale.server.npc.corecomponents.entity;

import com.hypixel.hytale.server.npc.instructions.Sensor;

public abstract class SensorTarget implements Sensor {
    private int targetSlot;
}
