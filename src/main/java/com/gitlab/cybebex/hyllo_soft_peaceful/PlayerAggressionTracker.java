package com.gitlab.cybebex.hyllo_soft_peaceful;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import it.unimi.dsi.fastutil.ints.Int2DoubleMap;
import it.unimi.dsi.fastutil.ints.Int2DoubleOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntLists;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

/**
 * Tracks which players are currently in an aggressive state per store.
 * A player becomes aggressive when they damage an NPC.
 */
public class PlayerAggressionTracker {
    /**
     * One tracker per store. computeIfAbsent on ConcurrentHashMap creates at most one per key, and
     * entries stay until clearAll.
     */
    private static final Map<Store<EntityStore>, PlayerAggressionTracker> INSTANCES = new ConcurrentHashMap<>();

    /**
     * Resolve store-specific tracker lazily.
     */
    @Nonnull
    public static PlayerAggressionTracker forStore(@Nonnull Store<EntityStore> store) {
        return INSTANCES.computeIfAbsent(store, k -> new PlayerAggressionTracker());
    }

    public static int totalAggressivePlayers() {
        int total = 0;
        for (PlayerAggressionTracker tracker : INSTANCES.values()) {
            total += tracker.size();
        }
        return total;
    }

    /**
     * After this, forStore builds fresh empty trackers. References to old trackers still work but
     * are no longer counted in totalAggressivePlayers.
     */
    public static void clearAll() {
        INSTANCES.clear();
    }

    private final Int2DoubleOpenHashMap aggressivePlayers = new Int2DoubleOpenHashMap();
    private final Int2ObjectOpenHashMap<Ref<EntityStore>> playerRefs = new Int2ObjectOpenHashMap<>();

    // Reused between ticks
    private final IntList newlyExpiredPlayers = new IntArrayList();
    private final List<Ref<EntityStore>> newlyExpiredPlayerRefs = new ArrayList<>();

    private PlayerAggressionTracker() {
        // get on an absent index returns -1, which already counts as expired (<= 0). Membership
        // checks use containsKey instead.
        aggressivePlayers.defaultReturnValue(-1.0D);
    }

    /**
     * Mark a player as aggressive for the given duration.
     */
    public void markAggressive(@Nonnull Ref<EntityStore> playerRef, double duration) {
        // Marking again resets the timer to the full duration rather than adding to it. A duration
        // <= 0 still counts as aggressive until the next tick.
        int index = playerRef.getIndex();
        aggressivePlayers.put(index, duration);
        playerRefs.put(index, playerRef);
    }

    /**
     * Check if a player is currently aggressive (has a remaining timer).
     */
    public boolean isAggressive(@Nonnull Ref<EntityStore> playerRef) {
        return aggressivePlayers.containsKey(playerRef.getIndex());
    }

    /**
     * Check if a player (by entity index) is currently aggressive.
     */
    public boolean isAggressive(int playerIndex) {
        return aggressivePlayers.containsKey(playerIndex);
    }

    /**
     * Tick all aggression timers and remove expired ones.
     *
     * @param dt delta time in seconds
     */
    public void tick(float dt) {
        // Cleared at the start of every tick, so the expiry getters only reflect the most recent
        // tick.
        newlyExpiredPlayers.clear();
        newlyExpiredPlayerRefs.clear();

        ObjectIterator<Int2DoubleMap.Entry> it = aggressivePlayers.int2DoubleEntrySet().fastIterator();
        while (it.hasNext()) {
            Int2DoubleMap.Entry entry = it.next();
            // Example: 5.0 s left with dt 0.05 gives 4.95. An entry reaching exactly 0 expires.
            double remaining = entry.getDoubleValue() - dt;
            if (remaining <= 0.0D) {
                int playerIndex = entry.getIntKey();
                newlyExpiredPlayers.add(playerIndex);
                Ref<EntityStore> ref = playerRefs.remove(playerIndex);
                if (ref != null) {
                    newlyExpiredPlayerRefs.add(ref);
                }
                // Removed through the iterator so the ongoing iteration stays valid.
                it.remove();
            } else {
                entry.setValue(remaining);
            }
        }
    }

    /**
     * Get player indices that expired during the last tick() call.
     */
    @Nonnull
    public IntList getNewlyExpiredPlayers() {
        // A read-only view over the reused list, not a copy. Its contents change on the next tick
        // or clear.
        return IntLists.unmodifiable(newlyExpiredPlayers);
    }

    /**
     * Get player refs that expired during the last tick() call.
     */
    @Nonnull
    public List<Ref<EntityStore>> getNewlyExpiredPlayerRefs() {
        return Collections.unmodifiableList(newlyExpiredPlayerRefs);
    }

    /**
     * Number of currently aggressive players.
     */
    public int size() {
        return aggressivePlayers.size();
    }

    /**
     * Clear all aggression states.
     */
    public void clear() {
        aggressivePlayers.clear();
        playerRefs.clear();
        newlyExpiredPlayers.clear();
        newlyExpiredPlayerRefs.clear();
    }
}
