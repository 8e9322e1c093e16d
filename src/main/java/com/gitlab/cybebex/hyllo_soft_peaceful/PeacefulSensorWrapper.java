/*
 * Wraps an NPC sensor so that a match on a player target becomes a non-match unless the
 * PlayerAggressionTracker reports that player as aggressive. The static initializer looks up the
 * private target-slot fields of five sensor types, and the constructor uses them to read the
 * delegate's slot index once. matches() runs the delegate first, reads the matched target from the
 * delegate's sensor info, checks that the target is a player entity, and then consults the
 * tracker. When it vetoes a match, it clears that player from the NPC's MarkedEntitySupport slots
 * and calls done() on the delegate. The other Sensor methods forward directly to the delegate.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful;

import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.corecomponents.combat.SensorDamage;
import com.hypixel.hytale.server.npc.corecomponents.entity.SensorBeacon;
import com.hypixel.hytale.server.npc.corecomponents.entity.SensorEntityBase;
import com.hypixel.hytale.server.npc.corecomponents.entity.SensorTarget;
import com.hypixel.hytale.server.npc.corecomponents.world.SensorEvent;
import com.hypixel.hytale.server.npc.entities.NPCEntity;
import com.hypixel.hytale.server.npc.instructions.ExecutionSupport;
import com.hypixel.hytale.server.npc.instructions.Sensor;
import com.hypixel.hytale.server.npc.movement.controllers.MotionController;
import com.hypixel.hytale.server.npc.role.support.MarkedEntitySupport;
import com.hypixel.hytale.server.npc.sensorinfo.IPositionProvider;
import com.hypixel.hytale.server.npc.sensorinfo.InfoProvider;
import com.hypixel.hytale.server.npc.util.ComponentInfo;
import com.hypixel.hytale.server.npc.util.IAnnotatedComponent;

import java.lang.reflect.Field;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Thin delegating wrapper around an NPC Sensor.
 *
 * The wrapper only consults the tracker after the delegate has already matched a target,
 * and suppresses the match when the target is a player who is not aggressive.
 */
public class PeacefulSensorWrapper implements Sensor {
    private static final Logger LOGGER = Logger.getLogger(PeacefulSensorWrapper.class.getName());

    // Reflection hooks to find target slots used by the wrapped sensors
    private static final Field LOCKED_TARGET_SLOT_FIELD;
    private static final Field BEACON_TARGET_SLOT_FIELD;
    private static final Field EVENT_LOCK_ON_TARGET_SLOT_FIELD;
    private static final Field DAMAGE_TARGET_SLOT_FIELD;
    private static final Field TARGET_SENSOR_TARGET_SLOT_FIELD;

    static {
        // Each lookup is independent. If a field is missing, or setAccessible throws (caught as
        // RuntimeException), that constant stays null and a warning is logged, so class
        // initialization still succeeds and resolveLockedTargetSlot skips the null field.
        Field lockedSlot = null;
        try {
            lockedSlot = SensorEntityBase.class.getDeclaredField("lockedTargetSlot");
            lockedSlot.setAccessible(true);
        } catch (NoSuchFieldException | RuntimeException e) {
            LOGGER.log(Level.WARNING, "Failed to access SensorEntityBase.lockedTargetSlot", e);
        }
        LOCKED_TARGET_SLOT_FIELD = lockedSlot;

        Field beaconSlot = null;
        try {
            beaconSlot = SensorBeacon.class.getDeclaredField("targetSlot");
            beaconSlot.setAccessible(true);
        } catch (NoSuchFieldException | RuntimeException e) {
            LOGGER.log(Level.WARNING, "Failed to access SensorBeacon.targetSlot", e);
        }
        BEACON_TARGET_SLOT_FIELD = beaconSlot;

        Field eventSlot = null;
        try {
            eventSlot = SensorEvent.class.getDeclaredField("lockOnTargetSlot");
            eventSlot.setAccessible(true);
        } catch (NoSuchFieldException | RuntimeException e) {
            LOGGER.log(Level.WARNING, "Failed to access SensorEvent.lockOnTargetSlot", e);
        }
        EVENT_LOCK_ON_TARGET_SLOT_FIELD = eventSlot;

        Field damageSlot = null;
        try {
            damageSlot = SensorDamage.class.getDeclaredField("targetSlot");
            damageSlot.setAccessible(true);
        } catch (NoSuchFieldException | RuntimeException e) {
            LOGGER.log(Level.WARNING, "Failed to access SensorDamage.targetSlot", e);
        }
        DAMAGE_TARGET_SLOT_FIELD = damageSlot;

        Field targetSlot = null;
        try {
            targetSlot = SensorTarget.class.getDeclaredField("targetSlot");
            targetSlot.setAccessible(true);
        } catch (NoSuchFieldException | RuntimeException e) {
            LOGGER.log(Level.WARNING, "Failed to access SensorTarget.targetSlot", e);
        }
        TARGET_SENSOR_TARGET_SLOT_FIELD = targetSlot;
    }

    @Nonnull
    private final Sensor delegate;

    @Nonnull
    private final PlayerAggressionTracker tracker;

    /**
     * This value is fixed at construction. Any negative value, including the Integer.MIN_VALUE
     * "unresolved" marker, makes suppressSensorMatch skip the direct clear and rely only on its
     * scan of all slots.
     */
    private final int lockedTargetSlot;

    public PeacefulSensorWrapper(@Nonnull Sensor delegate, @Nonnull PlayerAggressionTracker tracker) {
        this.delegate = delegate;
        this.tracker = tracker;
        // The slot is read once here, so a later change to the delegate's field is not picked up
        // by this wrapper.
        this.lockedTargetSlot = resolveLockedTargetSlot(delegate);
    }

    @Nonnull
    public Sensor getDelegate() {
        return delegate;
    }

    /**
     * The target slot read from the delegate sensor.
     * Returns {@link Integer#MIN_VALUE} if the slot could not be resolved (e.g. an unknown
     * sensor subclass was used).
     */
    public int getLockedTargetSlot() {
        return lockedTargetSlot;
    }

    @Override
    public boolean matches(@Nonnull Ref<EntityStore> ref, @Nonnull ExecutionSupport executionSupport, double dt, @Nonnull Store<EntityStore> store) {
        // The delegate always runs first, so its own state advances exactly as it would without
        // the wrapper. A non-match is returned without looking at the target.
        boolean matched = delegate.matches(ref, executionSupport, dt, store);
        if (!matched) {
            return false;
        }
        // When HylloSoftPeaceful.isBehaviorEnabled() is false, every delegate match passes through
        // unchanged.
        if (!HylloSoftPeaceful.isBehaviorEnabled()) {
            return true;
        }

        // A null target can come from a missing InfoProvider or a missing position provider. In
        // that case no player can be identified, so the match is kept.
        Ref<EntityStore> targetRef = getMatchedTarget();
        if (targetRef == null) {
            return true;
        }

        // Non-player targets, including invalid refs and entities whose archetype lookup throws,
        // keep the match.
        if (!isPlayer(targetRef, store)) {
            return true;
        }

        if (tracker.isAggressive(targetRef)) {
            return true;
        }

        // The match is vetoed here. Stored target slots are cleared and the delegate is reset
        // before false is returned, so the NPC does not keep a stored reference to the peaceful
        // player.
        suppressSensorMatch(ref, targetRef, store);
        return false;
    }

    @Override
    public void done() {
        delegate.done();
    }

    /**
     * The returned provider is the same one getMatchedTarget reads the target from.
     */
    @Override
    @Nullable
    public InfoProvider getSensorInfo() {
        return delegate.getSensorInfo();
    }

    @Override
    public boolean processDelay(float dt) {
        return delegate.processDelay(dt);
    }

    @Override
    public void clearOnce() {
        delegate.clearOnce();
    }

    @Override
    public void setOnce() {
        delegate.setOnce();
    }

    @Override
    public boolean isTriggered() {
        return delegate.isTriggered();
    }

    @Override
    public void getInfo(ExecutionSupport executionSupport, ComponentInfo holder) {
        delegate.getInfo(executionSupport, holder);
    }

    @Override
    public void setContext(IAnnotatedComponent parent, int index) {
        delegate.setContext(parent, index);
    }

    @Override
    @Nullable
    public IAnnotatedComponent getParent() {
        return delegate.getParent();
    }

    @Override
    public int getIndex() {
        return delegate.getIndex();
    }

    @Override
    public String getLabel() {
        return delegate.getLabel();
    }

    @Override
    public void registerWithSupport(ExecutionSupport executionSupport) {
        delegate.registerWithSupport(executionSupport);
    }

    @Override
    public void motionControllerChanged(@Nullable Ref<EntityStore> ref, @Nonnull NPCEntity npcComponent, MotionController motionController, @Nullable ComponentAccessor<EntityStore> componentAccessor) {
        delegate.motionControllerChanged(ref, npcComponent, motionController, componentAccessor);
    }

    @Override
    public void loaded(ExecutionSupport executionSupport) {
        delegate.loaded(executionSupport);
    }

    @Override
    public void spawned(ExecutionSupport executionSupport) {
        delegate.spawned(executionSupport);
    }

    @Override
    public void unloaded(ExecutionSupport executionSupport) {
        delegate.unloaded(executionSupport);
    }

    @Override
    public void removed(ExecutionSupport executionSupport) {
        delegate.removed(executionSupport);
    }

    @Override
    public void teleported(ExecutionSupport executionSupport, World from, World to) {
        delegate.teleported(executionSupport, from, to);
    }

    // Match resolution & suppression

    @Nullable
    private Ref<EntityStore> getMatchedTarget() {
        // Either link in the chain can be null. A null result is treated by matches() as "keep the
        // match", not as a veto.
        InfoProvider info = delegate.getSensorInfo();
        if (info == null) {
            return null;
        }
        IPositionProvider provider = info.getPositionProvider();
        if (provider == null) {
            return null;
        }
        return provider.getTarget();
    }

    private static boolean isPlayer(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store) {
        // An invalid ref is reported as a non-player so that it is never suppressed.
        if (!ref.isValid()) {
            return false;
        }
        // Player status is decided by whether the entity's archetype includes the Player
        // component. Any exception from the lookup counts as not a player.
        try {
            return store.getArchetype(ref).contains(Player.getComponentType());
        } catch (Exception e) {
            return false;
        }
    }

    private void suppressSensorMatch(@Nonnull Ref<EntityStore> npcRef, @Nonnull Ref<EntityStore> playerRef, @Nonnull Store<EntityStore> store) {
        // Clear the locked target slot on this NPC
        MarkedEntitySupport markedEntitySupport = store.getComponent(npcRef, MarkedEntitySupport.getComponentType());
        // Without a MarkedEntitySupport component nothing is cleared, but delegate.done() still
        // runs below.
        if (markedEntitySupport != null) {
            // This guard skips Integer.MIN_VALUE and any other negative slot value read from the
            // delegate.
            if (lockedTargetSlot >= 0) {
                markedEntitySupport.clearMarkedEntity(lockedTargetSlot);
            }

            // Also clear any other target slot that holds this player
            int slotCount = markedEntitySupport.getMarkedEntitySlotCount();
            // Slots are compared by entity index only, and every match is cleared. For example,
            // with 3 slots and the player in slots 0 and 2, both are cleared, even if slot 0 was
            // already cleared above as the locked slot.
            for (int i = 0; i < slotCount; i++) {
                Ref<EntityStore> targetRef = markedEntitySupport.getMarkedEntityRef(i);
                if (targetRef != null && targetRef.getIndex() == playerRef.getIndex()) {
                    markedEntitySupport.clearMarkedEntity(i);
                }
            }
        }
        // Reset the delegate sensor's state
        delegate.done();
    }

    // Reflection tools

    private static int resolveLockedTargetSlot(@Nonnull Sensor sensor) {
        // The checks run in order, and the first type that matches and has a resolved field wins.
        // A sensor of an unlisted type returns Integer.MIN_VALUE without logging. A read failure
        // such as IllegalAccessException is logged and also ends in Integer.MIN_VALUE.
        try {
            if (sensor instanceof SensorEntityBase && LOCKED_TARGET_SLOT_FIELD != null) {
                return LOCKED_TARGET_SLOT_FIELD.getInt(sensor);
            }
            if (sensor instanceof SensorBeacon && BEACON_TARGET_SLOT_FIELD != null) {
                return BEACON_TARGET_SLOT_FIELD.getInt(sensor);
            }
            if (sensor instanceof SensorEvent && EVENT_LOCK_ON_TARGET_SLOT_FIELD != null) {
                return EVENT_LOCK_ON_TARGET_SLOT_FIELD.getInt(sensor);
            }
            if (sensor instanceof SensorDamage && DAMAGE_TARGET_SLOT_FIELD != null) {
                return DAMAGE_TARGET_SLOT_FIELD.getInt(sensor);
            }
            if (sensor instanceof SensorTarget && TARGET_SENSOR_TARGET_SLOT_FIELD != null) {
                return TARGET_SENSOR_TARGET_SLOT_FIELD.getInt(sensor);
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Failed to read target slot from sensor", e);
        }
        return Integer.MIN_VALUE;
    }
}
