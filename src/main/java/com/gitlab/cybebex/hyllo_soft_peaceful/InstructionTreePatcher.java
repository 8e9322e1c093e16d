/*
 * When an NPC entity is added, walks its role's instruction tree from the root. Instructions on a
 * combat branch whose sensor could detect players get that sensor replaced by a
 * PeacefulSensorWrapper tied to this store's aggression tracker. InstructionTreeAnalyzer decides
 * which branches count as combat and which sensors can see players. The swap writes Instruction's
 * private sensor field by reflection; if that field cannot be found, no role is patched. Sensors
 * that are already wrapped are skipped, so patching the same tree again adds no second wrapper.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.RemoveReason;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.HolderSystem;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.entities.NPCEntity;
import com.hypixel.hytale.server.npc.instructions.Instruction;
import com.hypixel.hytale.server.npc.instructions.Sensor;
import com.hypixel.hytale.server.npc.role.Role;
import com.hypixel.hytale.server.npc.role.support.StateSupport;
import com.hypixel.hytale.server.npc.util.IAnnotatedComponent;

import java.lang.reflect.Field;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holder system that patches NPC instruction trees by wrapping eligible sensors
 * with PeacefulSensorWrapper when an NPC is added.
 *
 */
public class InstructionTreePatcher extends HolderSystem<EntityStore> {

    private static final Logger LOGGER = Logger.getLogger(InstructionTreePatcher.class.getName());

    /**
     * Reflection field for accessing Instruction.sensor directly.
     */
    private static final Field INSTRUCTION_SENSOR_FIELD;

    static {
        // The field lookup runs once at class load. On failure the error is logged and the field
        // stays null, which patchRole checks before doing any work.
        Field sensorField = null;
        try {
            sensorField = Instruction.class.getDeclaredField("sensor");
            sensorField.setAccessible(true);
        } catch (NoSuchFieldException | RuntimeException e) {
            LOGGER.log(Level.SEVERE, "Failed to access Instruction.sensor field -- sensor wrapping will not work", e);
        }
        INSTRUCTION_SENSOR_FIELD = sensorField;
    }

    @Nonnull
    private final ComponentType<EntityStore, NPCEntity> npcComponentType;

    public InstructionTreePatcher() {
        this.npcComponentType = Objects.requireNonNull(NPCEntity.getComponentType());
    }

    @Nullable
    @Override
    public Query<EntityStore> getQuery() {
        // Using the NPC component type as the query means onEntityAdd is called only for holders
        // that carry an NPCEntity.
        return npcComponentType;
    }

    @Override
    public void onEntityAdd(@Nonnull Holder<EntityStore> holder, @Nonnull AddReason addReason, @Nonnull Store<EntityStore> store) {
        NPCEntity npcEntity = holder.getComponent(npcComponentType);
        if (npcEntity == null) return;

        Role role = npcEntity.getRole();
        if (role == null) return;

        // A missing StateSupport is logged but patching still runs. In that case only direct
        // ActionAttack components mark a branch as combat, because state-transition checks need
        // StateSupport to resolve state names.
        StateSupport stateSupport = holder.getComponent(StateSupport.getComponentType());
        if (stateSupport == null) {
            LOGGER.warning("StateSupport missing from NPC holder; "
                    + "state-transition combat detection disabled for this role");
        }

        // Every wrapper created for this NPC receives the same per-store tracker, so all of them
        // read the aggression state of the store the NPC was added to.
        PlayerAggressionTracker tracker = PlayerAggressionTracker.forStore(store);

        patchRole(role, stateSupport, tracker);
    }

    @Override
    public void onEntityRemoved(@Nonnull Holder<EntityStore> holder, @Nonnull RemoveReason removeReason, @Nonnull Store<EntityStore> store) {
        // Nothing to clean up.
    }

    private void patchRole(@Nonnull Role role,
                           @Nullable StateSupport stateSupport,
                           @Nonnull PlayerAggressionTracker tracker) {
        if (INSTRUCTION_SENSOR_FIELD == null) {
            LOGGER.warning("Cannot patch role -- Instruction.sensor field not accessible");
            return;
        }

        Instruction rootInstruction = role.getRootInstruction();
        if (rootInstruction == null) return;

        // The root starts with parentIsCombat false, so combat status must be earned by the root
        // itself or by a descendant.
        patchInstruction(rootInstruction, stateSupport, tracker, false);
    }

    /**
     * Returns the number of wrappers installed in this subtree; patchRole does not use the count.
     * Example: root R has children A, which holds an ActionAttack, and B, which is idle. R counts
     * as combat through A, so R's sensor is wrapped if it can see players. R holds no attack
     * itself, so its children are judged on their own: A is wrapped and passes combat status to
     * its children, while B is left unwrapped.
     */
    private int patchInstruction(@Nonnull Instruction instruction,
                                 @Nullable StateSupport stateSupport,
                                 @Nonnull PlayerAggressionTracker tracker,
                                 boolean parentIsCombat) {
        int wrappedCount = 0;
        int childCount = instruction.componentCount();

        // leadsToCombat also searches nested instructions, so any ancestor of a combat action
        // counts as combat. Only a branch that holds a combat action itself carries that status
        // down to every descendant, so an idle sibling under a shared ancestor stays unwrapped.
        boolean thisBranchIsCombat = parentIsCombat
                || InstructionTreeAnalyzer.leadsToCombat(instruction, stateSupport);
        boolean childrenAreCombat = parentIsCombat
                || InstructionTreeAnalyzer.leadsToCombat(instruction, stateSupport, false);
        if (thisBranchIsCombat) {
            Sensor sensor = instruction.getSensor();
            if (InstructionTreeAnalyzer.canDetectPlayers(sensor)
                    && !(sensor instanceof PeacefulSensorWrapper)) {
                if (wrapSensor(instruction, tracker)) wrappedCount++;
            }
        }

        // Children are visited whether or not this node's sensor was wrapped. Components that are
        // not Instructions are ignored.
        for (int i = 0; i < childCount; i++) {
            IAnnotatedComponent component = instruction.getComponent(i);
            if (component instanceof Instruction childInstruction) {
                wrappedCount += patchInstruction(childInstruction, stateSupport, tracker, childrenAreCombat);
            }
        }

        return wrappedCount;
    }

    /**
     * Reads the sensor field directly rather than through getSensor, because the same field is
     * what gets overwritten. Returns true only when a new wrapper was installed. A null or already
     * wrapped sensor returns false, and a reflection failure is logged and leaves the original
     * sensor in place.
     */
    private boolean wrapSensor(@Nonnull Instruction instruction,
                               @Nonnull PlayerAggressionTracker tracker) {
        try {
            Sensor original = (Sensor) INSTRUCTION_SENSOR_FIELD.get(instruction);
            if (original == null || original instanceof PeacefulSensorWrapper) return false;

            // The wrapper is built from the original sensor and the tracker before the field is
            // replaced, so the instruction never holds a null sensor during the swap.
            PeacefulSensorWrapper wrapper = new PeacefulSensorWrapper(original, tracker);
            INSTRUCTION_SENSOR_FIELD.set(instruction, wrapper);

            return true;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Failed to wrap sensor via reflection", e);
            return false;
        }
    }
}
