/*
 * Each tick, advances this store's aggression tracker and handles players whose aggression has
 * just run out. Each such player in this store gets healing and debuff removal, and a chat notice.
 * The player is then removed from the targeting state of every NPC in the store. When the plugin
 * behavior is disabled, the tracker is emptied and nothing else runs. The expired players are read
 * from the tracker in two forms. Their refs are used to restore and message each player. Their
 * entity indexes are matched against NPC marked-entity slots, target memory and combat evaluator
 * targets.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful;

import com.hypixel.hytale.builtin.npccombatactionevaluator.evaluator.CombatActionEvaluator;
import com.hypixel.hytale.builtin.npccombatactionevaluator.memory.TargetMemory;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.system.tick.TickingSystem;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.asset.type.entityeffect.config.EntityEffect;
import com.hypixel.hytale.server.core.asset.type.entityeffect.config.RemovalBehavior;
import com.hypixel.hytale.server.core.entity.effect.EffectControllerComponent;
import com.hypixel.hytale.server.core.modules.entity.damage.DeathComponent;
import com.hypixel.hytale.server.core.modules.entitystats.EntityStatMap;
import com.hypixel.hytale.server.core.modules.entitystats.asset.DefaultEntityStatTypes;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.entities.NPCEntity;
import com.hypixel.hytale.server.npc.role.support.MarkedEntitySupport;

import it.unimi.dsi.fastutil.ints.Int2FloatOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nonnull;

/**
 * Tick system that detects aggression expiry and clears aggressive targeting
 * from NPCs so they ignore the player. Also removes player debuffs and restores
 * health if configured.
 *
 */
public class AggressionExpirySystem extends TickingSystem<EntityStore> {

    private static final Logger LOGGER = Logger.getLogger(AggressionExpirySystem.class.getName());

    @Nonnull
    private final ComponentType<EntityStore, NPCEntity> npcComponentType;
    @Nonnull
    private final ComponentType<EntityStore, EffectControllerComponent> effectControllerComponentType;
    @Nonnull
    private final ComponentType<EntityStore, EntityStatMap> entityStatMapComponentType;
    @Nonnull
    private final ComponentType<EntityStore, DeathComponent> deathComponentType;

    /**
     * Component types are resolved once here. requireNonNull makes construction throw if any of
     * the four types is not registered yet, so later lookups never get a null type.
     */
    public AggressionExpirySystem() {
        this.npcComponentType = Objects.requireNonNull(NPCEntity.getComponentType());
        this.effectControllerComponentType = Objects.requireNonNull(EffectControllerComponent.getComponentType());
        this.entityStatMapComponentType = Objects.requireNonNull(EntityStatMap.getComponentType());
        this.deathComponentType = Objects.requireNonNull(DeathComponent.getComponentType());
    }

    @Override
    public void tick(float dt, int systemIndex, @Nonnull Store<EntityStore> store) {
        // The tracker is fetched before the enabled check so that it can still be emptied while
        // the behavior is off.
        PlayerAggressionTracker tracker = PlayerAggressionTracker.forStore(store);

        // While disabled, all tracked aggression is dropped and neither players nor NPCs are
        // touched.
        if (!HylloSoftPeaceful.isBehaviorEnabled()) {
            if (tracker.size() > 0) {
                tracker.clear();
            }
            return;
        }

        tracker.tick(dt);

        IntList expiredPlayers = tracker.getNewlyExpiredPlayers();
        // Returning here skips the scan over every NPC chunk on ticks where no player expired.
        if (expiredPlayers.isEmpty()) {
            return;
        }

        List<Ref<EntityStore>> refs = tracker.getNewlyExpiredPlayerRefs();

        for (Ref<EntityStore> playerRef : refs) {
            // Refs belonging to another store are skipped entirely, including the log line, since
            // restorePlayer and the component lookups here read from this store.
            if (playerRef.getStore() != store) {
                continue;
            }
            // An invalid ref, such as one for a player who already left, is neither restored nor
            // messaged, but its expiry is still logged below.
            if (playerRef.isValid()) {
                restorePlayer(playerRef, store);

                PlayerRef playerRefComponent = store.getComponent(playerRef, PlayerRef.getComponentType());
                if (playerRefComponent != null) {
                    playerRefComponent.sendMessage(
                        Message.raw("You are no longer aggressive. Monsters will ignore you.").color("#55ff55")
                    );
                }
            }
            LOGGER.log(Level.FINE, "Player #{0} is no longer aggressive", playerRef.getIndex());
        }

        // The scan costs one clearPlayerFromNpc call per NPC per expired player; for example, 50
        // NPCs and 2 expired players make 100 calls. Changes are written straight to the
        // components rather than through the command buffer.
        store.forEachChunk(npcComponentType, (archetypeChunk, commandBuffer) -> {
            for (int index = 0; index < archetypeChunk.size(); index++) {
                Ref<EntityStore> ref = archetypeChunk.getReferenceTo(index);
                NPCEntity npcEntity = archetypeChunk.getComponent(index, npcComponentType);

                if (npcEntity == null) {
                    continue;
                }

                for (int k = 0; k < expiredPlayers.size(); k++) {
                    int playerIndex = expiredPlayers.getInt(k);
                    clearPlayerFromNpc(ref, playerIndex, store);
                }
            }
        });
    }

    /**
     * Does nothing when the plugin instance is gone or PlayerHeal is off. Otherwise debuffs are
     * removed first, then health is filled, for any player without a DeathComponent.
     */
    private void restorePlayer(@Nonnull Ref<EntityStore> playerRef, @Nonnull Store<EntityStore> store) {
        HylloSoftPeaceful plugin = HylloSoftPeaceful.get();
        if (plugin == null || !plugin.getConfig().isPlayerHeal()) {
            return;
        }
        // Leave dying players untouched.
        if (store.getArchetype(playerRef).contains(deathComponentType)) {
            return;
        }
        removeDebuffs(playerRef, store);
        healToFull(playerRef, store);
    }

    /**
     * Each active effect index is looked up in the EntityEffect asset map. Only effects whose
     * asset exists and is flagged as a debuff are removed, with COMPLETE removal behavior. Unknown
     * indexes and beneficial effects stay active.
     */
    private void removeDebuffs(@Nonnull Ref<EntityStore> playerRef, @Nonnull Store<EntityStore> store) {
        EffectControllerComponent effectController = store.getComponent(playerRef, effectControllerComponentType);
        if (effectController == null) {
            return;
        }

        int[] activeEffectIndexes = effectController.getActiveEffectIndexes();
        for (int effectIndex : activeEffectIndexes) {
            EntityEffect effect = EntityEffect.getAssetMap().getAsset(effectIndex);
            if (effect != null && effect.isDebuff()) {
                effectController.removeEffect(playerRef, effectIndex, RemovalBehavior.COMPLETE, store);
            }
        }
    }

    /**
     * Health is set to its maximum through maximizeStatValue. The method returns without change
     * when the player has no stat map, or when the health stat index is Integer.MIN_VALUE, which
     * the code treats as health not being available.
     */
    private void healToFull(@Nonnull Ref<EntityStore> playerRef, @Nonnull Store<EntityStore> store) {
        EntityStatMap entityStatMap = store.getComponent(playerRef, entityStatMapComponentType);
        if (entityStatMap == null) {
            return;
        }

        int healthIndex = DefaultEntityStatTypes.getHealth();
        if (healthIndex == Integer.MIN_VALUE) {
            return;
        }

        entityStatMap.maximizeStatValue(healthIndex);
    }

    /**
     * Matching is by entity index only. For playerIndex 42, a slot whose ref has index 42 is
     * cleared, while a slot holding index 7 is kept. Slots, target memory and combat targets are
     * each checked on their own, so an NPC missing one of these components still has the others
     * cleared.
     */
    private void clearPlayerFromNpc(@Nonnull Ref<EntityStore> npcRef, int playerIndex, @Nonnull Store<EntityStore> store) {
        MarkedEntitySupport markedEntitySupport = store.getComponent(npcRef, MarkedEntitySupport.getComponentType());
        if (markedEntitySupport != null) {
            int slotCount = markedEntitySupport.getMarkedEntitySlotCount();
            for (int slot = 0; slot < slotCount; slot++) {
                Ref<EntityStore> targetRef = markedEntitySupport.getMarkedEntityRef(slot);
                if (targetRef != null && targetRef.getIndex() == playerIndex) {
                    markedEntitySupport.clearMarkedEntity(slot);
                }
            }
        }

        clearTargetMemory(npcRef, playerIndex, store);
        clearCombatEvaluatorTargets(npcRef, playerIndex, store);
    }

    /**
     * Removes the player from all three places target memory records hostiles. The known-hostiles
     * map is keyed by entity index, so remove drops entry 42 for player 42. The ref list is
     * filtered by the same index, and the closest-hostile ref is reset to null when it points at
     * that player.
     */
    private void clearTargetMemory(@Nonnull Ref<EntityStore> npcRef, int playerIndex, @Nonnull Store<EntityStore> store) {
        ComponentType<EntityStore, TargetMemory> targetMemoryType = TargetMemory.getComponentType();
        if (targetMemoryType == null) {
            return;
        }

        TargetMemory targetMemory = store.getComponent(npcRef, targetMemoryType);
        if (targetMemory == null) {
            return;
        }

        Int2FloatOpenHashMap hostiles = targetMemory.getKnownHostiles();
        if (hostiles != null) {
            hostiles.remove(playerIndex);
        }

        List<Ref<EntityStore>> hostilesList = targetMemory.getKnownHostilesList();
        if (hostilesList != null) {
            hostilesList.removeIf(ref -> ref.getIndex() == playerIndex);
        }

        Ref<EntityStore> closestHostile = targetMemory.getClosestHostile();
        if (closestHostile != null && closestHostile.getIndex() == playerIndex) {
            targetMemory.setClosestHostile(null);
        }
    }

    /**
     * The primary target and the current basic attack are handled separately. The basic attack is
     * cancelled only when its own target is the expired player, even if the primary target was
     * someone else.
     */
    private void clearCombatEvaluatorTargets(@Nonnull Ref<EntityStore> npcRef, int playerIndex, @Nonnull Store<EntityStore> store) {
        ComponentType<EntityStore, CombatActionEvaluator> caeType = CombatActionEvaluator.getComponentType();
        if (caeType == null) {
            return;
        }

        CombatActionEvaluator cae = store.getComponent(npcRef, caeType);
        if (cae == null) {
            return;
        }

        Ref<EntityStore> primaryTarget = cae.getPrimaryTarget();
        if (primaryTarget != null && primaryTarget.getIndex() == playerIndex) {
            cae.clearPrimaryTarget();
        }

        Ref<EntityStore> basicAttackTarget = cae.getBasicAttackTarget();
        if (basicAttackTarget != null && basicAttackTarget.getIndex() == playerIndex) {
            cae.clearCurrentBasicAttack();
        }
    }
}
