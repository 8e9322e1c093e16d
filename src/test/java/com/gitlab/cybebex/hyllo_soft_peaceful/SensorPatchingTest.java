/*
 * Checks two things about combat branches. First, the plugin wraps the sensors of an NPC role's
 * combat branches in PeacefulSensorWrapper when the NPC is added to a store, and leaves other
 * branches alone. Second, a wrapped sensor fails for a peaceful player but matches, and marks the
 * player, once that player is aggressive. Branches are reached by their index under the role's
 * root instruction. Trork's branches 0 and 1 count as combat and branch 2 does not.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.corecomponents.combat.ActionAttack;
import com.hypixel.hytale.server.npc.corecomponents.entity.SensorEntityBase;
import com.hypixel.hytale.server.npc.corecomponents.statemachine.ActionState;
import com.hypixel.hytale.server.npc.corecomponents.utility.SensorMany;
import com.hypixel.hytale.server.npc.entities.NPCEntity;
import com.hypixel.hytale.server.npc.instructions.ExecutionSupport;
import com.hypixel.hytale.server.npc.instructions.Instruction;
import com.hypixel.hytale.server.npc.instructions.Sensor;
import com.hypixel.hytale.server.npc.role.Role;
import com.hypixel.hytale.server.npc.role.support.MarkedEntitySupport;
import com.hypixel.hytale.server.npc.role.support.StateSupport;

import org.junit.jupiter.api.Test;

/**
 * Wrapping the sensors of an NPC's combat branches when it is added, and what the wrapper lets
 * through.
 */
class SensorPatchingTest extends HostTestBase {

    private Sensor branchSensor(String npc, int branch) {
        Instruction root = host.component(npc, NPCEntity.getComponentType()).getRole().getRootInstruction();
        // The cast assumes that each child of the root is an Instruction.
        return ((Instruction) root.getComponent(branch)).getSensor();
    }

    private boolean senses(String npc, int branch) {
        // A fresh ExecutionSupport and a time of 0 are enough to run the sensor once against the
        // shared store.
        return branchSensor(npc, branch).matches(host.entity(npc), new ExecutionSupport(), 0.0, store());
    }

    @Test
    void combatBranchesAreWrappedOnceAndOthersStayAsTheyAre() {
        assertInstanceOf(PeacefulSensorWrapper.class, branchSensor("Trork", 0));
        assertInstanceOf(PeacefulSensorWrapper.class, branchSensor("Trork", 1));
        assertInstanceOf(SensorEntityBase.class, branchSensor("Trork", 2));

        // A hand-built role. One branch pairs a SensorMany with an attack and nests a further
        // instruction below it, and the other pairs a sensor with a state action.
        Instruction below = new Instruction(new SensorEntityBase(1));
        Instruction many = new Instruction(new SensorMany(new SensorEntityBase(0)), new ActionAttack(), below);
        Instruction idleState = new Instruction(new SensorEntityBase(0), new ActionState(0, 0));
        Role role = new Role(new Instruction(null, many, idleState));
        // Two NPCs share this role, so the same instruction objects are added twice. The checks
        // below show they end up with only one layer of wrapping.
        for (int i = 0; i < 2; i++) {
            store().addEntity(new Holder<EntityStore>().add(NPCEntity.getComponentType(), new NPCEntity(role))
                    .add(StateSupport.getComponentType(), new StateSupport(new String[]{"Idle"})), AddReason.SPAWN);
        }
        // The wrapper's delegate is still the original SensorMany, not a second wrapper, so the
        // second add did not wrap it again.
        assertInstanceOf(SensorMany.class, ((PeacefulSensorWrapper) many.getSensor()).getDelegate());
        // An instruction nested under a combat branch is wrapped as well.
        assertInstanceOf(PeacefulSensorWrapper.class, below.getSensor());
        // A branch whose action is a state change is not treated as combat.
        assertInstanceOf(SensorEntityBase.class, idleState.getSensor());
    }

    @Test
    void wrapperHidesPeacefulPlayersAndLetsAggressiveOnesThrough() {
        // Alice is peaceful, so the wrapped sensor fails and Trork marks no one.
        assertFalse(senses("Trork", 0));
        assertNull(host.component("Trork", MarkedEntitySupport.getComponentType()).getMarkedEntityRef(0));

        host.run("attack Alice Trork");
        // Once Alice is aggressive, the sensor matches and puts her in marked slot 0.
        assertTrue(senses("Trork", 0));
        assertEquals(host.entity("Alice"), host.component("Trork", MarkedEntitySupport.getComponentType()).getMarkedEntityRef(0));

        host.run("Alice /softpeaceful enabled false");
        // After the plugin is turned off, the Wolf's combat sensor matches too.
        assertTrue(senses("Wolf", 0));
    }
}
