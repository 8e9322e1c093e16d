// Stand-in for the Hytale server: names the store of a world's entities.
package com.hypixel.hytale.server.core.universe.world.storage;

public class EntityStore {
}
