/*
 * Drives the plugin through host commands such as attack, hurt, sense and tick, and through
 * chat-style /softpeaceful commands, then checks the resulting aggression state, chat lines,
 * health and NPC memory. Aggression starts when a player hits an NPC and decides whether NPC hits
 * on that player are cancelled. It runs out after the configured duration, which is 30 seconds by
 * default, so "tick 31" is just past it. Each test gets a fresh host from HostTestBase, with Alice
 * and Bob as players and Trork and Wolf as NPCs, and only Alice may change settings.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hypixel.hytale.builtin.npccombatactionevaluator.evaluator.CombatActionEvaluator;
import com.hypixel.hytale.builtin.npccombatactionevaluator.memory.TargetMemory;
import com.hypixel.hytale.server.core.entity.effect.EffectControllerComponent;
import com.hypixel.hytale.server.core.modules.entity.damage.Damage;
import com.hypixel.hytale.server.core.modules.entity.damage.DamageModule;
import com.hypixel.hytale.server.npc.role.support.MarkedEntitySupport;

import org.junit.jupiter.api.Test;

/**
 * Attack detection, cancelled NPC hits, expiry and shutdown.
 */
class AggressionTest extends HostTestBase {

    /**
     * Counts chat lines by prefix, so a message repeated among other lines is still counted once
     * per repeat.
     */
    private long count(String player, String prefix) {
        return chat(player).stream().filter(line -> line.startsWith(prefix)).count();
    }

    @Test
    void hittingAnNpcMakesThePlayerAggressiveWithOneMessage() {
        host.run("attack Alice Trork");
        // A second NPC hit while Alice is already aggressive must not send the message again,
        // which is why the count must be exactly one.
        host.run("attack Alice Wolf");
        assertTrue(isAggressive("Alice"));
        assertEquals(1, count("Alice", "You are now aggressive"));

        // Bob hitting Alice is damage between players. After that, with the plugin turned off, Bob
        // hitting the wolf must still leave him peaceful.
        DamageModule.get().applyDamage(host.entity("Alice"), new Damage(new Damage.EntitySource(host.entity("Bob")), 1.0f));
        host.run("Alice /softpeaceful enabled false");
        host.run("attack Bob Wolf");
        assertFalse(isAggressive("Bob"));
    }

    @Test
    void npcHitsOnPeacefulPlayersAreCancelled() {
        // Alice starts at 60 and is peaceful, so Trork's hit is cancelled and her health stays at
        // 60. After she hits Trork, the same hit lands for 10, leaving 50.
        host.run("hurt Trork Alice");
        assertEquals(60.0f, health("Alice"));
        host.run("attack Alice Trork");
        host.run("hurt Trork Alice");
        assertEquals(50.0f, health("Alice"));

        // Player damage is never cancelled, so Alice's 5 takes Bob from 60 to 55. With the plugin
        // off, Trork's 10 then lands on peaceful Bob, leaving 45.
        DamageModule.get().applyDamage(host.entity("Bob"), new Damage(new Damage.EntitySource(host.entity("Alice")), 5.0f));
        assertEquals(55.0f, health("Bob"));
        host.run("Alice /softpeaceful enabled false");
        host.run("hurt Trork Bob");
        assertEquals(45.0f, health("Bob"));
    }

    @Test
    void expiryTellsThePlayerRestoresThemAndClearsNpcTargets() {
        host.run("attack Alice Trork");
        // Sensing first gives Trork targets to remember, so the checks below show expiry clearing
        // them.
        host.run("sense Trork");
        host.run("tick 31");
        assertFalse(isAggressive("Alice"));
        // Expiry after 31 seconds tells Alice, leaves her with one active effect and heals her
        // from 60 to 100.
        assertEquals("You are no longer aggressive. Monsters will ignore you. (#55ff55)", chat("Alice").getLast());
        assertArrayEquals(new int[]{1}, host.component("Alice", EffectControllerComponent.getComponentType()).getActiveEffectIndexes());
        assertEquals(100.0f, health("Alice"));

        // Expiry also empties both of Trork's marked slots, its hostile memory and its combat
        // targets.
        MarkedEntitySupport marked = host.component("Trork", MarkedEntitySupport.getComponentType());
        assertNull(marked.getMarkedEntityRef(0));
        assertNull(marked.getMarkedEntityRef(1));
        TargetMemory memory = host.component("Trork", TargetMemory.getComponentType());
        assertTrue(memory.getKnownHostiles().isEmpty() && memory.getKnownHostilesList().isEmpty());
        assertNull(memory.getClosestHostile());
        CombatActionEvaluator evaluator = host.component("Trork", CombatActionEvaluator.getComponentType());
        assertNull(evaluator.getPrimaryTarget());
        assertNull(evaluator.getBasicAttackTarget());
    }

    @Test
    void expiryLeavesHealthAloneForADeadPlayerOrWithPlayerHealOff() {
        host.run("attack Bob Trork");
        // The 100 damage takes Bob to 0 while he is aggressive, and expiry must leave his health
        // at 0.
        DamageModule.get().applyDamage(host.entity("Bob"), new Damage(new Damage.EntitySource(host.entity("Trork")), 100.0f));
        host.run("tick 31");
        assertEquals(0.0f, health("Bob"));

        // With player heal off, Alice keeps 60 health and two active effects after expiry,
        // compared with 100 and one effect in the test above.
        host.run("Alice /softpeaceful playerheal false");
        host.run("attack Alice Trork");
        host.run("tick 31");
        assertEquals(60.0f, health("Alice"));
        assertEquals(2, host.component("Alice", EffectControllerComponent.getComponentType()).getActiveEffectIndexes().length);
    }

    @Test
    void turningThePluginOffDropsAllAggression() {
        host.run("attack Alice Trork");
        // Turning the plugin off ends all aggression by the next tick without sending the expiry
        // message, so that message's count stays at zero.
        host.run("Alice /softpeaceful enabled false");
        host.run("tick 1");
        assertEquals(0, PlayerAggressionTracker.totalAggressivePlayers());
        assertEquals(0, count("Alice", "You are no longer aggressive"));
    }

    @Test
    void shutdownEndsTheBehaviourAndForgetsAggression() {
        host.run("attack Alice Trork");
        // Shutdown must both clear the behaviour flag and bring the tracker's total count of
        // aggressive players to zero.
        host.shutdown();
        assertFalse(HylloSoftPeaceful.isBehaviorEnabled());
        assertEquals(0, PlayerAggressionTracker.totalAggressivePlayers());
    }
}
