// Stand-in for the Hytale server: the custom page open for a player, and a stand-in client that
// shows it: it loads the page's layouts, keeps its widget values and sends the player's events.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class PageManager {
    private static final Pattern ID = Pattern.compile("#(\\w+)");

    private final Set<String> layoutIds = new HashSet<>();
    private final Map<String, Object> widgetValues = new LinkedHashMap<>();
    private final Map<String, EventData> bindings = new LinkedHashMap<>();
    private InteractiveCustomUIPage<?> page;
    private Ref<EntityStore> ref;
    private Store<EntityStore> store;

    public void openCustomPage(Ref<EntityStore> ref, Store<EntityStore> store, InteractiveCustomUIPage<?> page) {
        UICommandBuilder commandBuilder = new UICommandBuilder();
        UIEventBuilder eventBuilder = new UIEventBuilder();
        page.build(ref, commandBuilder, eventBuilder, store);
        layoutIds.clear();
        widgetValues.clear();
        bindings.clear();
        update(commandBuilder, eventBuilder);
        page.pageManager = this;
        this.page = page;
        this.ref = ref;
        this.store = store;
    }

    /**
     * Loads each layout from Common/UI/Custom/ on the class path, then takes the values and the
     * bindings; a selector that names an id which the layouts lack is refused.
     */
    void update(UICommandBuilder commandBuilder, UIEventBuilder eventBuilder) {
        for (String layout : commandBuilder.getLayouts()) {
            try (InputStream in = PageManager.class.getClassLoader().getResourceAsStream("Common/UI/Custom/" + layout)) {
                if (in == null) {
                    throw new IllegalStateException("Missing layout Common/UI/Custom/" + layout);
                }
                ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8)).results().forEach(id -> layoutIds.add(id.group(1)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        commandBuilder.getValues().forEach((selector, value) -> widgetValues.put(checked(selector), value));
        if (eventBuilder != null) {
            eventBuilder.getBindings().forEach((selector, data) -> bindings.put(checked(selector), data));
        }
    }

    private String checked(String selector) {
        ID.matcher(selector).results().filter(id -> !layoutIds.contains(id.group(1))).findFirst().ifPresent(id -> {
            throw new IllegalArgumentException("The layout has no #" + id.group(1) + " for " + selector);
        });
        return selector;
    }

    /**
     * What the client does when the player works a widget: the widget takes the value that the
     * event carries, and the page gets the event, decoded with its codec.
     */
    public void sendEvent(String json) {
        JsonObject event = JsonParser.parseString(json).getAsJsonObject();
        for (EventData data : bindings.values()) {
            if (event.has("Action") && event.get("Action").getAsString().equals(data.getEntries().get("Action"))) {
                data.getEntries().forEach((key, selector) -> {
                    if (key.startsWith("@") && event.has(key)) {
                        JsonPrimitive value = event.getAsJsonPrimitive(key);
                        widgetValues.put(selector, value.isBoolean() ? (Object) value.getAsBoolean() : value.getAsDouble());
                    }
                });
            }
        }
        handle(page, event);
    }

    private <T> void handle(InteractiveCustomUIPage<T> page, JsonObject event) {
        page.handleDataEvent(ref, store, page.eventCodec.decode(event));
    }

    void close(InteractiveCustomUIPage<?> closing) {
        if (page == closing) {
            page = null;
        }
    }

    public InteractiveCustomUIPage<?> getOpenPage() {
        return page;
    }

    public Map<String, Object> getWidgetValues() {
        return widgetValues;
    }
}
