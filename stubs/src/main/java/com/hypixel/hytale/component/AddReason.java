// Stand-in for the Hytale server: why an entity is added to a store.
package com.hypixel.hytale.component;

public enum AddReason {
    SPAWN
}
