// Stand-in for the Hytale server: a part of a role's tree: a sensor, an action or an instruction.
package com.hypixel.hytale.server.npc.util;

public interface IAnnotatedComponent {
}
