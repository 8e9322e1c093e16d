// Stand-in for the Hytale server: the context that an NPC's instructions run in.
package com.hypixel.hytale.server.npc.instructions;

public class ExecutionSupport {
}
