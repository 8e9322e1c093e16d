// Stand-in for the Hytale server: what a sensor found when it matched.
package com.hypixel.hytale.server.npc.sensorinfo;

public interface InfoProvider {
    IPositionProvider getPositionProvider();
}
