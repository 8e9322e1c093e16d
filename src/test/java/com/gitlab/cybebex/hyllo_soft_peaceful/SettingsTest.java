/*
 * Checks how settings are stored and changed. The host reads config.json when it starts, every
 * change made by a /softpeaceful subcommand or the menu page is written back, and bad input is
 * refused with a chat message and no change. Menu events are JSON strings sent through the
 * player's PageManager, with the action under Action and its value under @Flag or @Number. The
 * page's widget map is then read back to see what the page shows. The defaults seen here are
 * Enabled true, PlayerHeal true and AggressionDuration 30 seconds, and only Alice holds the
 * permission.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.plugin.PluginHost;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * The settings file, the /softpeaceful commands and the settings page.
 */
class SettingsTest extends HostTestBase {

    private JsonObject savedConfig() throws Exception {
        // Parses the file as saved, so the checks see what a restart would read rather than the
        // settings held in memory.
        return JsonParser.parseString(Files.readString(dataFolder.resolve("config.json"))).getAsJsonObject();
    }

    @Test
    void configFileIsReadAtStartAndCommandChangesAreSaved() throws Exception {
        // The file is written while the host is down and read by the new host as it starts.
        host.shutdown();
        Files.writeString(dataFolder.resolve("config.json"), "{\"AggressionDuration\": -5, \"PlayerHeal\": false}");
        host = new PluginHost(dataFolder);
        // The duration of -5 comes back as 0.0, PlayerHeal false is kept as written, and Enabled,
        // which the file leaves out, keeps its default of true.
        assertEquals(0.0, config().getAggressionDuration());
        assertFalse(config().isPlayerHeal());
        assertTrue(config().isEnabled());

        host.run("Alice /softpeaceful enabled false");
        assertFalse(savedConfig().get("Enabled").getAsBoolean());
        // A restart reads Enabled false back from the saved file.
        host.shutdown();
        host = new PluginHost(dataFolder);
        assertFalse(config().isEnabled());
    }

    @Test
    void showPrintsTheSettingsAndTheAggressiveCount() {
        host.run("attack Alice Trork");
        host.run("Alice /softpeaceful show");
        List<String> chat = chat("Alice");
        // The first chat line is skipped because it is the aggression message from the attack
        // above, and that attack is also why the count is 1.
        assertEquals(List.of("Hyllo Soft Peaceful Configuration:", "  Enabled: true", "  PlayerHeal: true",
                "  AggressionDuration: 30.0 seconds", "Status:", "  Aggressive players: 1"), chat.subList(1, chat.size()));
    }

    @Test
    void settingCommandsSetAndSaveAndRefuseWhatTheyCannotParse() throws Exception {
        host.run("Alice /softpeaceful playerheal false");
        host.run("Alice /softpeaceful aggressionduration 12.5");
        assertFalse(config().isPlayerHeal());
        assertEquals(12.5, savedConfig().get("AggressionDuration").getAsDouble());
        assertFalse(savedConfig().get("PlayerHeal").getAsBoolean());

        // NaN is refused and the earlier 12.5 stays.
        host.run("Alice /softpeaceful aggressionduration NaN");
        assertEquals(12.5, config().getAggressionDuration());

        int before = chat("Alice").size();
        // A word that is not a boolean gets an error reply in the next chat line.
        host.run("Alice /softpeaceful enabled maybe");
        assertTrue(chat("Alice").get(before).startsWith("Invalid value"));
        // Bob lacks the permission, so his change is refused and Enabled stays true.
        host.run("Bob /softpeaceful enabled false");
        assertTrue(chat("Bob").getFirst().startsWith("You lack the permission"));
        assertTrue(config().isEnabled());
    }

    @Test
    void menuShowsTheSettingsAndEachActionChangesAndSavesThem() throws Exception {
        host.run("Alice /softpeaceful aggressionduration 12.5");
        host.run("Alice /softpeaceful menu");
        PageManager pages = host.component("Alice", Player.getComponentType()).getPageManager();
        // The same map object is checked after later events and shows the values the page set, so
        // it reflects the page's current state.
        Map<String, Object> widgets = pages.getWidgetValues();
        assertEquals(Map.of("#Enabled #CheckBox.Value", true, "#PlayerHeal #CheckBox.Value", true,
                "#AggressionDuration.Value", 12.5), widgets);

        // 5000 seconds is above the limit, so the value is saved, shown and reported in chat as
        // 3600.
        pages.sendEvent("{\"Action\":\"AggressionDuration\",\"@Number\":5000}");
        assertEquals(3600.0, savedConfig().get("AggressionDuration").getAsDouble());
        assertEquals(3600.0, widgets.get("#AggressionDuration.Value"));
        assertEquals("AggressionDuration set to: 3600.0 seconds", chat("Alice").getLast());

        // 1e999 overflows a double to infinity, which is refused, so the widget keeps 3600.
        pages.sendEvent("{\"Action\":\"AggressionDuration\",\"@Number\":1e999}");
        assertEquals("AggressionDuration must be a finite number.", chat("Alice").getLast());
        assertEquals(3600.0, widgets.get("#AggressionDuration.Value"));

        pages.sendEvent("{\"Action\":\"Enabled\",\"@Flag\":false}");
        pages.sendEvent("{\"Action\":\"PlayerHeal\",\"@Flag\":false}");
        assertFalse(savedConfig().get("Enabled").getAsBoolean());
        assertFalse(config().isPlayerHeal());

        // Reset restores all three defaults, saves them and refreshes the widgets.
        pages.sendEvent("{\"Action\":\"Reset\"}");
        assertTrue(config().isEnabled() && config().isPlayerHeal());
        assertEquals(30.0, savedConfig().get("AggressionDuration").getAsDouble());
        assertEquals(Map.of("#Enabled #CheckBox.Value", true, "#PlayerHeal #CheckBox.Value", true,
                "#AggressionDuration.Value", 30.0), widgets);

        // Close leaves the player with no open page.
        pages.sendEvent("{\"Action\":\"Close\"}");
        assertNull(pages.getOpenPage());
    }

    @Test
    void menuClosesForAPlayerWhoLostThePermission() {
        host.run("Alice /softpeaceful menu");
        // The permission is removed while the page is open, so the next event closes the page
        // instead of applying Enabled false.
        host.run("deop Alice");
        PageManager pages = host.component("Alice", Player.getComponentType()).getPageManager();
        pages.sendEvent("{\"Action\":\"Enabled\",\"@Flag\":false}");
        assertNull(pages.getOpenPage());
        assertTrue(config().isEnabled());
    }
}
