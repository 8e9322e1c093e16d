// Stand-in for the Hytale server: a sensor for a stored position. Only its type is needed here.
package com.hypixel.hytale.server.npc.corecomponents.world;

import com.hypixel.hytale.server.npc.instructions.Sensor;

public abstract class SensorReadPosition implements Sensor {
}
