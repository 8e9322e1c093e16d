/*
 * Cancels hits that NPCs land on players who are not aggressive. The system sits in the damage
 * module's filter group, and its query is the Player component type, so handle sees each damage
 * event aimed at a player entity. Each event passes through a chain of early returns. It checks
 * the plugin's enabled flag, then that an entity is the source, that the attacker reference is
 * valid, that the attacker has an NPCEntity component, and finally the victim's entry in the
 * PlayerAggressionTracker of that store. Only an event that passes every check is marked
 * cancelled.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.SystemGroup;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.modules.entity.damage.Damage;
import com.hypixel.hytale.server.core.modules.entity.damage.DamageEventSystem;
import com.hypixel.hytale.server.core.modules.entity.damage.DamageModule;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.entities.NPCEntity;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Cancels damage that an NPC deals to a player who is not aggressive, during the filter phase of
 * the damage pipeline, before the damage lands.
 */
public class NpcDamageCancelSystem extends DamageEventSystem {

    /**
     * Looked up once when the system is built and then serves as the whole query, so damage to any
     * other kind of entity never reaches handle.
     */
    @Nonnull
    private final ComponentType<EntityStore, Player> playerComponentType;

    /**
     * Objects.requireNonNull throws a NullPointerException here if the Player component type is
     * still null, so the failure happens at construction rather than later when the query is used.
     */
    public NpcDamageCancelSystem() {
        this.playerComponentType = Objects.requireNonNull(Player.getComponentType());
    }

    @Nullable
    public SystemGroup<EntityStore> getGroup() {
        // Runs in the filter group, where a cancelled hit never reaches the player.
        return DamageModule.get().getFilterDamageGroup();
    }

    @Nonnull
    public Query<EntityStore> getQuery() {
        // The component type is the query, so only damage to players is seen.
        return playerComponentType;
    }

    /**
     * Every early return lets the hit land unchanged, and the last line is reached only when all
     * checks pass. For example, a wolf biting a peaceful player while the plugin is on gets past
     * every check and is cancelled.
     */
    @Override
    public void handle(
            int index,
            @Nonnull ArchetypeChunk<EntityStore> archetypeChunk,
            @Nonnull Store<EntityStore> store,
            @Nonnull CommandBuffer<EntityStore> commandBuffer,
            @Nonnull Damage damage
    ) {
        // No plugin instance or a disabled config lets every hit land.
        if (!HylloSoftPeaceful.isBehaviorEnabled()) {
            return;
        }

        // Only entity damage sources can come from an NPC
        if (!(damage.getSource() instanceof Damage.EntitySource entitySource)) {
            return;
        }

        Ref<EntityStore> attackerRef = entitySource.getRef();
        // A reference whose entity is gone cannot be checked for an NPC component, so such hits
        // are let through.
        if (!attackerRef.isValid()) {
            return;
        }

        // Damage from players and other non-NPC entities is left alone.
        if (commandBuffer.getComponent(attackerRef, NPCEntity.getComponentType()) == null) {
            return;
        }

        // An aggressive player takes NPC hits as before.
        Ref<EntityStore> playerRef = archetypeChunk.getReferenceTo(index);
        // Aggression is tracked per store, so this asks the tracker of the store that this damage
        // runs in, using the victim reference taken from the chunk position.
        if (PlayerAggressionTracker.forStore(store).isAggressive(playerRef)) {
            return;
        }

        // Cancelling here, in the filter group, stops the hit before it is applied, so the
        // player's health is left as it was.
        damage.setCancelled(true);
    }
}
