/*
 * Drives an interactive settings page that mirrors the plugin config. build loads the layout,
 * fills the widgets from the shared config and binds change and button events. Each incoming event
 * is decoded into ConfigMenuEventData, and handleDataEvent routes it by its Action string to an
 * apply method. Those methods update the config, save it and report in chat, and they push a
 * widget update back when the widget no longer matches the stored value.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful.ui;

import com.gitlab.cybebex.hyllo_soft_peaceful.HylloSoftPeaceful;
import com.gitlab.cybebex.hyllo_soft_peaceful.HylloSoftPeacefulConfig;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ConfigMenuPage extends
        InteractiveCustomUIPage<ConfigMenuPage.ConfigMenuEventData> {

    /**
     * Layout appended first in build; the selectors below must name elements inside it.
     */
    private static final String LAYOUT = "HylloSoftPeaceful/ConfigMenu.ui";

    /**
     * Values sent under the Action key; handleDataEvent switches on these exact strings.
     */
    private static final String ACTION_ENABLED = "Enabled";
    private static final String ACTION_PLAYER_HEAL = "PlayerHeal";
    private static final String ACTION_AGGRESSION_DURATION = "AggressionDuration";
    private static final String ACTION_RESET = "Reset";
    private static final String ACTION_CLOSE = "Close";

    /**
     * Each selector is used to bind its widget's event and, with a .Value suffix, to read and
     * write the widget's value.
     */
    private static final String SELECTOR_ENABLED = "#Enabled #CheckBox";
    private static final String SELECTOR_PLAYER_HEAL = "#PlayerHeal #CheckBox";
    private static final String SELECTOR_AGGRESSION_DURATION = "#AggressionDuration";

    /**
     * Checked on every event; null skips the check.
     */
    @Nullable
    private final String permission;

    public ConfigMenuPage(@Nonnull PlayerRef playerRef, @Nullable String permission) {
        super(playerRef, CustomPageLifetime.CanDismiss, ConfigMenuEventData.CODEC);
        this.permission = permission;
    }

    @Override
    public void build(@Nonnull Ref<EntityStore> ref,
            @Nonnull UICommandBuilder commandBuilder,
            @Nonnull UIEventBuilder eventBuilder,
            @Nonnull Store<EntityStore> store) {
        commandBuilder.append(LAYOUT);
        writeValues(commandBuilder);

        // Each ValueChanged binding sends the Action together with the widget's current value
        // under @Flag or @Number, the keys that ConfigMenuEventData.CODEC decodes.
        eventBuilder.addEventBinding(CustomUIEventBindingType.ValueChanged, SELECTOR_ENABLED,
                new EventData().append("Action", ACTION_ENABLED)
                        .append("@Flag", SELECTOR_ENABLED + ".Value"),
                false);
        eventBuilder.addEventBinding(CustomUIEventBindingType.ValueChanged, SELECTOR_PLAYER_HEAL,
                new EventData().append("Action", ACTION_PLAYER_HEAL)
                        .append("@Flag", SELECTOR_PLAYER_HEAL + ".Value"),
                false);
        eventBuilder.addEventBinding(CustomUIEventBindingType.ValueChanged, SELECTOR_AGGRESSION_DURATION,
                new EventData().append("Action", ACTION_AGGRESSION_DURATION)
                        .append("@Number", SELECTOR_AGGRESSION_DURATION + ".Value"),
                false);
        // Buttons send only an Action, so the decoded flag and number keep their defaults for
        // these events.
        eventBuilder.addEventBinding(CustomUIEventBindingType.Activating, "#Reset",
                EventData.of("Action", ACTION_RESET), false);
        eventBuilder.addEventBinding(CustomUIEventBindingType.Activating, "#Close",
                EventData.of("Action", ACTION_CLOSE), false);
    }

    @Override
    public void handleDataEvent(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store, @Nonnull ConfigMenuEventData data) {
        // Without the plugin instance there is no config to edit, so the page closes before any of
        // the calls below can run.
        if (HylloSoftPeaceful.get() == null) {
            close();
            return;
        }
        // Because the check runs on each event, a player who loses the permission while the page
        // is open has it closed on their next input instead of changing a setting.
        if (permission != null && !playerRef.hasPermission(permission)) {
            close();
            return;
        }

        String action = data.getAction();
        // An event with no Action key has nothing to route and is ignored.
        if (action == null) {
            return;
        }

        switch (action) {
            case ACTION_ENABLED -> applyEnabled(data.isFlag());
            case ACTION_PLAYER_HEAL -> applyPlayerHeal(data.isFlag());
            case ACTION_AGGRESSION_DURATION -> applyAggressionDuration(data.getNumber());
            case ACTION_RESET -> applyReset();
            case ACTION_CLOSE -> close();
            default -> {}
        }
    }

    /**
     * Copies the three settings into a given builder; used in the first build and again after a
     * reset.
     */
    private void writeValues(@Nonnull UICommandBuilder commandBuilder) {
        HylloSoftPeacefulConfig config = HylloSoftPeaceful.get().getConfig();
        commandBuilder.set(SELECTOR_ENABLED + ".Value", config.isEnabled());
        commandBuilder.set(SELECTOR_PLAYER_HEAL + ".Value", config.isPlayerHeal());
        commandBuilder.set(SELECTOR_AGGRESSION_DURATION + ".Value", config.getAggressionDuration());
    }

    private void applyEnabled(boolean value) {
        HylloSoftPeacefulConfig config = HylloSoftPeaceful.get().getConfig();
        // Returns early when the value is unchanged, so an event carrying the already stored value
        // causes no save and no chat message.
        if (config.isEnabled() == value) {
            return;
        }
        config.setEnabled(value);
        HylloSoftPeaceful.get().saveConfig();
        sendFeedback("Enabled set to: " + value);
    }

    private void applyPlayerHeal(boolean value) {
        HylloSoftPeacefulConfig config = HylloSoftPeaceful.get().getConfig();
        // Same unchanged check as in applyEnabled.
        if (config.isPlayerHeal() == value) {
            return;
        }
        config.setPlayerHeal(value);
        HylloSoftPeaceful.get().saveConfig();
        sendFeedback("PlayerHeal set to: " + value);
    }

    private void applyAggressionDuration(double value) {
        HylloSoftPeacefulConfig config = HylloSoftPeaceful.get().getConfig();
        // NaN or infinity is refused, and the field is set back to the stored value so it no
        // longer shows the rejected entry.
        if (!Double.isFinite(value)) {
            sendFeedback("AggressionDuration must be a finite number.");
            correctDurationWidget(config.getAggressionDuration());
            return;
        }
        // Bounds the entry to the config's range; for example, an entry above
        // MAX_AGGRESSION_DURATION becomes exactly that maximum.
        double clamped = Math.clamp(value, HylloSoftPeacefulConfig.MIN_AGGRESSION_DURATION,
                HylloSoftPeacefulConfig.MAX_AGGRESSION_DURATION);
        // Clamping can land on the stored value. If the stored value already equals the maximum
        // and the player types something larger, nothing is saved, but the field is still reset to
        // the maximum.
        if (config.getAggressionDuration() == clamped) {
            if (clamped != value) {
                correctDurationWidget(clamped);
            }
            return;
        }
        config.setAggressionDuration(clamped);
        HylloSoftPeaceful.get().saveConfig();
        sendFeedback("AggressionDuration set to: " + config.getAggressionDuration() + " seconds");
        // Only a clamped entry needs the field rewritten, because an in-range entry already
        // matches what the player sees.
        if (clamped != value) {
            correctDurationWidget(clamped);
        }
    }

    /**
     * Sends a standalone update that sets only the duration field's value and passes null for
     * events.
     */
    private void correctDurationWidget(double value) {
        UICommandBuilder commandBuilder = new UICommandBuilder();
        commandBuilder.set(SELECTOR_AGGRESSION_DURATION + ".Value", value);
        sendUpdate(commandBuilder, null, false);
    }

    private void sendFeedback(@Nonnull String text) {
        playerRef.sendMessage(Message.raw(text));
    }

    private void applyReset() {
        // Resets and saves the config, then rewrites all three widgets from the new values in one
        // update so the page matches the defaults.
        HylloSoftPeaceful.get().getConfig().resetToDefaults();
        HylloSoftPeaceful.get().saveConfig();
        sendFeedback("Configuration reset to default values.");
        UICommandBuilder commandBuilder = new UICommandBuilder();
        writeValues(commandBuilder);
        sendUpdate(commandBuilder, null, false);
    }

    /**
     * Decoded form of one page event. A key missing from the event leaves its field at the Java
     * default: null, false or 0.0.
     */
    public static class ConfigMenuEventData {
        @Nullable
        private String action;
        private boolean flag;
        private double number;

        @Nullable
        public String getAction() {
            return action;
        }

        public boolean isFlag() {
            return flag;
        }

        public double getNumber() {
            return number;
        }

        /**
         * These keys must match the ones appended to EventData in build; a key that does not match
         * leaves its field at the default.
         */
        @Nonnull
        public static final BuilderCodec<ConfigMenuEventData> CODEC =
                BuilderCodec.builder(ConfigMenuEventData.class, ConfigMenuEventData::new)
                        .append(new KeyedCodec<>("Action", Codec.STRING),
                                (data, value) -> data.action = value, data -> data.action)
                        .add()
                        .append(new KeyedCodec<>("@Flag", Codec.BOOLEAN),
                                (data, value) -> data.flag = value, data -> data.flag)
                        .add()
                        .append(new KeyedCodec<>("@Number", Codec.DOUBLE),
                                (data, value) -> data.number = value, data -> data.number)
                        .add()
                        .build();
    }

}
