// Stand-in for the Hytale server: an NPC's behaviour, a tree of instructions.
package com.hypixel.hytale.server.npc.role;

import com.hypixel.hytale.server.npc.instructions.Instruction;

public class Role {
    private final Instruction rootInstruction;

    public Role(Instruction rootInstruction) {
        this.rootInstruction = rootInstruction;
    }

    public Instruction getRootInstruction() {
        return rootInstruction;
    }
}
