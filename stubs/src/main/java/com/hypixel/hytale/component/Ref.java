// Stand-in for the Hytale server: a reference to an entity of a store. The stand-in removes no
// entity, so a reference stays valid.
package com.hypixel.hytale.component;

public class Ref<ECS> {
    private final Store<ECS> store;
    private final int index;

    Ref(Store<ECS> store, int index) {
        this.store = store;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public boolean isValid() {
        return true;
    }

    public Store<ECS> getStore() {
        return store;
    }
}
