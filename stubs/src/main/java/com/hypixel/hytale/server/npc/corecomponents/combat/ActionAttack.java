// Stand-in for the Hytale server: the action of attacking the target. Only its type is needed
// here.
package com.hypixel.hytale.server.npc.corecomponents.combat;

import com.hypixel.hytale.server.npc.util.IAnnotatedComponent;

public class ActionAttack implements IAnnotatedComponent {
}
