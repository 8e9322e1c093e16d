/*
 * Gives each test a new plugin host with its own temporary data folder, started before the test
 * and shut down after it. It also offers helpers that look up a named entity's chat, first stat
 * value, store and aggression state.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.modules.entitystats.EntityStatMap;
import com.hypixel.hytale.server.core.plugin.PluginHost;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

/**
 * Loads the plug-in into the stand-in host's world, as the server does, for each test.
 */
abstract class HostTestBase {
    /**
     * JUnit makes a fresh folder for each test, so a config.json written by one test is never read
     * by another.
     */
    @TempDir
    Path dataFolder;
    PluginHost host;

    @BeforeEach
    void start() throws Exception {
        host = new PluginHost(dataFolder);
    }

    @AfterEach
    void stop() {
        // This also runs after tests that shut the host down, or replace it, themselves, such as
        // the shutdown and config-file tests.
        host.shutdown();
    }

    HylloSoftPeacefulConfig config() {
        return HylloSoftPeaceful.get().getConfig();
    }

    List<String> chat(String player) {
        return host.component(player, PlayerRef.getComponentType()).getChat();
    }

    float health(String name) {
        return host.component(name, EntityStatMap.getComponentType()).getValue(0);
    }

    Store<EntityStore> store() {
        // Alice's store is used for every lookup, so every named entity must live in that one
        // store.
        return host.entity("Alice").getStore();
    }

    boolean isAggressive(String player) {
        Ref<EntityStore> ref = host.entity(player);
        return PlayerAggressionTracker.forStore(store()).isAggressive(ref);
    }
}
