// Stand-in for the Hytale server: moves an NPC.
package com.hypixel.hytale.server.npc.movement.controllers;

public interface MotionController {
}
