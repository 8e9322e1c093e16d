/*
 * Holds the three settings the systems read: the enabled flag, the player-heal flag and the
 * aggression duration. The codec maps them to the keys Enabled, PlayerHeal and AggressionDuration.
 * A decoded duration goes through setAggressionDuration, so loaded values get the same checks as
 * values set at runtime. The fields are volatile, so a write on one thread is seen by reads on
 * other threads.
 */
package com.gitlab.cybebex.hyllo_soft_peaceful;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;

/**
 * Persisted configuration for HylloSoftPeaceful.
 */
public class HylloSoftPeacefulConfig {
    /**
     * Decoding AggressionDuration calls the setter, so a NaN or infinite value in the stored
     * config leaves the current duration in place instead of overwriting it.
     */
    public static final BuilderCodec<HylloSoftPeacefulConfig> CODEC = BuilderCodec.builder(
            HylloSoftPeacefulConfig.class,
            HylloSoftPeacefulConfig::new
    )
            .append(new KeyedCodec<>("Enabled", Codec.BOOLEAN),
                    (config, value) -> config.enabled = value,
                    config -> config.enabled)
            .add()
            .append(new KeyedCodec<>("PlayerHeal", Codec.BOOLEAN),
                    (config, value) -> config.playerHeal = value,
                    config -> config.playerHeal)
            .add()
            .append(new KeyedCodec<>("AggressionDuration", Codec.DOUBLE),
                    (config, value) -> config.setAggressionDuration(value),
                    config -> config.aggressionDuration)
            .add()
            .build();

    public static final boolean DEFAULT_ENABLED = true;
    public static final boolean DEFAULT_PLAYER_HEAL = true;
    public static final double DEFAULT_AGGRESSION_DURATION = 30.0;
    public static final double MIN_AGGRESSION_DURATION = 0.0;
    public static final double MAX_AGGRESSION_DURATION = 3600.0;

    private volatile boolean enabled = DEFAULT_ENABLED;
    private volatile boolean playerHeal = DEFAULT_PLAYER_HEAL;
    private volatile double aggressionDuration = DEFAULT_AGGRESSION_DURATION;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPlayerHeal() {
        return playerHeal;
    }

    public void setPlayerHeal(boolean playerHeal) {
        this.playerHeal = playerHeal;
    }

    public double getAggressionDuration() {
        return aggressionDuration;
    }

    /**
     * Non-finite input is ignored and the previous value is kept. Other input is raised to at
     * least MIN_AGGRESSION_DURATION, so -5.0 becomes 0.0 and 90.0 stays 90.0.
     */
    public void setAggressionDuration(double aggressionDuration) {
        if (!Double.isFinite(aggressionDuration)) {
            return;
        }
        this.aggressionDuration = Math.max(MIN_AGGRESSION_DURATION, aggressionDuration);
    }

    /**
     * Restores all three fields to their default constants in memory only. They are written out
     * only when the plugin's saveConfig is called.
     */
    public void resetToDefaults() {
        enabled = DEFAULT_ENABLED;
        playerHeal = DEFAULT_PLAYER_HEAL;
        aggressionDuration = DEFAULT_AGGRESSION_DURATION;
    }
}
