// Stand-in for the Hytale server: the action of going to the state (state, subState) of the
// role's state machine.
package com.hypixel.hytale.server.npc.corecomponents.statemachine;

import com.hypixel.hytale.server.npc.util.IAnnotatedComponent;

public class ActionState implements IAnnotatedComponent {
    private final int state;
    private final int subState;

    public ActionState(int state, int subState) {
        this.state = state;
        this.subState = subState;
    }
}
