package com.gitlab.cybebex.hyllo_soft_peaceful;

import com.hypixel.hytale.server.npc.corecomponents.combat.ActionAttack;
import com.hypixel.hytale.server.npc.corecomponents.combat.SensorDamage;
import com.hypixel.hytale.server.npc.corecomponents.entity.SensorBeacon;
import com.hypixel.hytale.server.npc.corecomponents.entity.SensorEntityBase;
import com.hypixel.hytale.server.npc.corecomponents.entity.SensorTarget;
import com.hypixel.hytale.server.npc.corecomponents.statemachine.ActionState;
import com.hypixel.hytale.server.npc.corecomponents.utility.SensorMany;
import com.hypixel.hytale.server.npc.corecomponents.utility.SensorNot;
import com.hypixel.hytale.server.npc.corecomponents.world.SensorEvent;
import com.hypixel.hytale.server.npc.corecomponents.world.SensorReadPosition;
import com.hypixel.hytale.server.npc.instructions.Instruction;
import com.hypixel.hytale.server.npc.instructions.Sensor;
import com.hypixel.hytale.server.npc.role.support.StateSupport;
import com.hypixel.hytale.server.npc.util.IAnnotatedComponent;
import com.hypixel.hytale.server.npc.util.IAnnotatedComponentCollection;

import java.lang.reflect.Field;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Analyzes instruction trees to identify which branches lead to combat actions
 * and which sensors can detect players. Used to determine where sensor wrapping
 * is needed for peaceful behavior enforcement.
 *
 */
public class InstructionTreeAnalyzer {

    private static final Logger LOGGER = Logger.getLogger(InstructionTreeAnalyzer.class.getName());

    /**
     * Both fields stay null if the reflective lookup fails. isCombatState is then always false, so
     * only a direct ActionAttack marks a branch as combat.
     */
    private static final Field ACTION_STATE_FIELD;

    private static final Field ACTION_SUB_STATE_FIELD;

    static {
        Field stateField = null;
        Field subStateField = null;
        try {
            stateField = ActionState.class.getDeclaredField("state");
            stateField.setAccessible(true);
            subStateField = ActionState.class.getDeclaredField("subState");
            subStateField.setAccessible(true);
        } catch (NoSuchFieldException | RuntimeException e) {
            LOGGER.log(Level.WARNING,
                    "Failed to access ActionState fields via reflection",
                    e);
        }
        ACTION_STATE_FIELD = stateField;
        ACTION_SUB_STATE_FIELD = subStateField;
    }

    /**
     * Checks whether an instruction's component tree contains a combat action.
     * <p>
     * Handles two cases:
     * <ul>
     *   <li><b>Direct attack:</b> {@link ActionAttack} directly in the tree.</li>
     *   <li><b>State transition:</b> {@link ActionState} nodes that transition to a
     *       combat/alerted state (Attack, Chase, Search, etc.).</li>
     * </ul>
     *
     * @param instruction  the instruction to analyze
     * @param stateSupport the role's state support, used to resolve action state names
     * @return true if this instruction leads to a combat action
     */
    public static boolean leadsToCombat(@Nonnull Instruction instruction,
                                        @Nullable StateSupport stateSupport) {
        return leadsToCombat(instruction, stateSupport, true);
    }

    /**
     * As {@link #leadsToCombat(Instruction, StateSupport)}; with searchNested false, only the
     * instruction's own components count, not those of its nested instructions.
     */
    public static boolean leadsToCombat(@Nonnull Instruction instruction,
                                        @Nullable StateSupport stateSupport,
                                        boolean searchNested) {
        // With searchNested, nested instructions are searched recursively, so a combat action at
        // any depth makes this instruction count. Null components are skipped.
        int count = instruction.componentCount();
        for (int i = 0; i < count; i++) {
            IAnnotatedComponent component = instruction.getComponent(i);
            if (component == null) continue;
            if (component instanceof ActionAttack) {
                return true;
            }
            if (component instanceof ActionState actionState) {
                if (isCombatState(actionState, stateSupport)) return true;
            }
            if (searchNested && component instanceof Instruction childInstruction) {
                if (leadsToCombat(childInstruction, stateSupport)) return true;
            }
        }
        return false;
    }

    /**
     * Checks whether a sensor or its children can detect players or player targets.
     * Returns false for sensors that are already wrapped.
     *
     * @param sensor the sensor to check
     * @return true if this sensor can detect players
     */
    public static boolean canDetectPlayers(@Nullable Sensor sensor) {
        if (sensor == null) return false;

        // A sensor that is already wrapped reports false, which stops the patcher from wrapping it
        // again.
        if (sensor instanceof PeacefulSensorWrapper) return false;

        // These leaf sensor types count as able to detect players based on their type alone,
        // whatever their configuration.
        if (sensor instanceof SensorEntityBase) return true;

        if (sensor instanceof SensorBeacon) return true;

        if (sensor instanceof SensorEvent) return true;

        if (sensor instanceof SensorTarget) return true;

        if (sensor instanceof SensorDamage) return true;

        if (sensor instanceof SensorReadPosition) return true;

        // A composite qualifies if any child sensor qualifies. A wrapped child counts as not
        // qualifying.
        if (sensor instanceof SensorMany sensorManyInstance) {
            return compositeCanDetectPlayers(sensorManyInstance);
        }

        if (sensor instanceof SensorNot sensorNotInstance) {
            return compositeCanDetectPlayers(sensorNotInstance);
        }

        return false;
    }

    /**
     * Recursively checks if any child sensor in a composite can detect players.
     */
    private static boolean compositeCanDetectPlayers(@Nonnull Sensor sensor) {
        // A composite that is not a component collection reports false.
        if (sensor instanceof IAnnotatedComponentCollection collection) {
            int count = collection.componentCount();
            for (int i = 0; i < count; i++) {
                IAnnotatedComponent child = collection.getComponent(i);
                if (child instanceof Sensor childSensor && canDetectPlayers(childSensor)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if an ActionState transitions to a combat or alerted state.
     * <p>
     * Resolves the numeric (stateIndex, subIndex) to human-readable names via
     * {@link StateSupport} and checks for known combat-related keywords.
     *
     * @param actionState the action state to check
     * @param stateSupport the role's state support for name resolution (may be null)
     * @return true if this action leads to a combat or alerted state
     */
    private static boolean isCombatState(@Nonnull ActionState actionState,
                                         @Nullable StateSupport stateSupport) {
        // Without both reflected fields and a StateSupport, no state transition counts as combat.
        if (ACTION_STATE_FIELD == null || ACTION_SUB_STATE_FIELD == null) return false;

        if (stateSupport == null) return false;

        try {
            int stateIndex = ACTION_STATE_FIELD.getInt(actionState);
            int subStateIndex = ACTION_SUB_STATE_FIELD.getInt(actionState);
            String stateName = stateSupport.getStateName(stateIndex, subStateIndex);
            if (stateName == null) return false;
            // Keywords are matched case-insensitively as substrings. For example, "PreAttack"
            // lowercases to "preattack", which contains "attack" and so counts as combat.
            String lower = stateName.toLowerCase();
            return lower.contains("attack")
                    || lower.contains("combat")
                    || lower.contains("alerted")
                    || lower.contains("chase")
                    || lower.contains("search")
                    || lower.contains("investigate");
        } catch (Exception e) {
            return false;
        }
    }
}
