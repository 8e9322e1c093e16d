// Stand-in for the Hytale server: reads the store that a system runs on.
package com.hypixel.hytale.component;

public class CommandBuffer<ECS> {
    private final Store<ECS> store;

    public CommandBuffer(Store<ECS> store) {
        this.store = store;
    }

    public <T> T getComponent(Ref<ECS> ref, ComponentType<ECS, T> type) {
        return store.getComponent(ref, type);
    }
}
