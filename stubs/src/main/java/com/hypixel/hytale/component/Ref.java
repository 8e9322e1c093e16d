// Stand-in for the Hytale server: a reference to an entity of a store, valid until it is removed.
package com.hypixel.hytale.component;

public class Ref<ECS> {
    private final Store<ECS> store;
    private final int index;
    boolean valid = true;

    Ref(Store<ECS> store, int index) {
        this.store = store;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public boolean isValid() {
        return valid;
    }

    public Store<ECS> getStore() {
        return store;
    }
}
