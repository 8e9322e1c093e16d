/*
 * Watches damage events in the damage module's inspect group whose target carries the NPC
 * component. When the plugin is present and enabled and the damage source is a valid entity with
 * the Player component, it marks that attacker aggressive in the store's tracker for the
 * configured duration. Each qualifying hit resets the timer to the full duration. The chat notice
 * and FINE log are sent only when the player was not already tracked as aggressive.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.SystemGroup;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.modules.entity.damage.Damage;
import com.hypixel.hytale.server.core.modules.entity.damage.DamageEventSystem;
import com.hypixel.hytale.server.core.modules.entity.damage.DamageModule;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.entities.NPCEntity;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Detects when a player damages an NPC during the inspect phase of the damage pipeline
 * and marks that player as aggressive.
 */
public class PlayerAttackDetectionSystem extends DamageEventSystem {
    private static final Logger LOGGER = Logger.getLogger(PlayerAttackDetectionSystem.class.getName());

    @Nonnull
    private final ComponentType<EntityStore, NPCEntity> npcComponentType;

    public PlayerAttackDetectionSystem() {
        // requireNonNull makes construction throw a NullPointerException if the NPC component type
        // is not available yet, instead of failing later inside getQuery.
        this.npcComponentType = Objects.requireNonNull(NPCEntity.getComponentType());
    }

    @Nullable
    public SystemGroup<EntityStore> getGroup() {
        return DamageModule.get().getInspectDamageGroup();
    }

    @Nonnull
    public Query<EntityStore> getQuery() {
        // The component type serves as the query, so handle only runs for damage whose target
        // entity has an NPCEntity component.
        return npcComponentType;
    }

    @Override
    public void handle(
            int index,
            @Nonnull ArchetypeChunk<EntityStore> archetypeChunk,
            @Nonnull Store<EntityStore> store,
            @Nonnull CommandBuffer<EntityStore> commandBuffer,
            @Nonnull Damage damage
    ) {
        HylloSoftPeaceful plugin = HylloSoftPeaceful.get();
        // If the plugin instance is missing or its config reports disabled, damage is ignored and
        // no aggression is recorded.
        if (plugin == null || !plugin.getConfig().isEnabled()) {
            return;
        }

        // Only entity damage sources can come from a player
        if (!(damage.getSource() instanceof Damage.EntitySource entitySource)) {
            return;
        }

        // Only an attacker whose ref is still valid is looked up. A removed attacker produces no
        // aggression entry.
        Ref<EntityStore> attackerRef = entitySource.getRef();
        if (!attackerRef.isValid()) {
            return;
        }

        // Check if attacker is a player
        Player attacker = commandBuffer.getComponent(attackerRef, Player.getComponentType());
        if (attacker == null) {
            return;
        }

        // Mark the player as aggressive
        PlayerAggressionTracker tracker = PlayerAggressionTracker.forStore(store);
        // This must be read before markAggressive, because that call adds the index and would make
        // this check always true.
        boolean wasAlreadyAggressive = tracker.isAggressive(attackerRef);
        double duration = plugin.getConfig().getAggressionDuration();
        // markAggressive overwrites any remaining time. A player with 3 seconds left who hits
        // again with a configured duration of 30 goes back to 30.
        tracker.markAggressive(attackerRef, duration);

        if (!wasAlreadyAggressive) {
            // First time becoming aggressive
            PlayerRef playerRef = commandBuffer.getComponent(attackerRef, PlayerRef.getComponentType());
            if (playerRef != null) {
                // The cast truncates the duration, so a configured 15.7 seconds is shown as "15
                // seconds".
                playerRef.sendMessage(
                        Message.raw("You are now aggressive. Monsters can target you for " + (int) duration + " seconds.")
                                .color("#ff5555")
                );
            }
            LOGGER.log(Level.FINE, "Player #{0} became aggressive (duration={1}s)", new Object[]{attackerRef.getIndex(), duration});
        }
    }
}
