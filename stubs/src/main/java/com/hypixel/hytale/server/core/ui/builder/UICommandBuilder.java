// Stand-in for the Hytale server: the layouts to load and the widget values to set on a client.
package com.hypixel.hytale.server.core.ui.builder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UICommandBuilder {
    private final List<String> layouts = new ArrayList<>();
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void append(String layout) {
        layouts.add(layout);
    }

    public void set(String selector, boolean value) {
        values.put(selector, value);
    }

    public void set(String selector, double value) {
        values.put(selector, value);
    }

    public List<String> getLayouts() {
        return layouts;
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
