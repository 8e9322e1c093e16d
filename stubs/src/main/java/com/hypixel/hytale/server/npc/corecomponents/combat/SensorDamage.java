// Stand-in for the Hytale server: a sensor for damage taken. Only its type and the slot field that the
// plug-in reads are needed here.
package com.hypixel.hytale.server.npc.corecomponents.combat;

import com.hypixel.hytale.server.npc.instructions.Sensor;

public abstract class SensorDamage implements Sensor {
    private int targetSlot;
}
