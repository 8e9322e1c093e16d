// Stand-in for the Hytale server: what an NPC senses before an instruction runs. Only matches and
// getSensorInfo do work here; the rest are the hooks of the NPC's life, which nothing drives in
// the stand-in.
package com.hypixel.hytale.server.npc.instructions;

import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.entities.NPCEntity;
import com.hypixel.hytale.server.npc.movement.controllers.MotionController;
import com.hypixel.hytale.server.npc.sensorinfo.InfoProvider;
import com.hypixel.hytale.server.npc.util.ComponentInfo;
import com.hypixel.hytale.server.npc.util.IAnnotatedComponent;

public interface Sensor extends IAnnotatedComponent {
    boolean matches(Ref<EntityStore> ref, ExecutionSupport executionSupport, double dt, Store<EntityStore> store);

    InfoProvider getSensorInfo();

    default void done() {
    }

    default boolean processDelay(float dt) {
        return true;
    }

    default void clearOnce() {
    }

    default void setOnce() {
    }

    default boolean isTriggered() {
        return false;
    }

    default void getInfo(ExecutionSupport executionSupport, ComponentInfo holder) {
    }

    default void setContext(IAnnotatedComponent parent, int index) {
    }

    default IAnnotatedComponent getParent() {
        return null;
    }

    default int getIndex() {
        return 0;
    }

    default String getLabel() {
        return getClass().getSimpleName();
    }

    default void registerWithSupport(ExecutionSupport executionSupport) {
    }

    default void motionControllerChanged(Ref<EntityStore> ref, NPCEntity npcComponent, MotionController motionController,
            ComponentAccessor<EntityStore> componentAccessor) {
    }

    default void loaded(ExecutionSupport executionSupport) {
    }

    default void spawned(ExecutionSupport executionSupport) {
    }

    default void unloaded(ExecutionSupport executionSupport) {
    }

    default void removed(ExecutionSupport executionSupport) {
    }

    default void teleported(ExecutionSupport executionSupport, World from, World to) {
    }
}
