package com.gitlab.cybebex.hyllo_soft_peaceful;

import com.gitlab.cybebex.hyllo_soft_peaceful.commands.SoftPeacefulCommand;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.util.Config;

import java.util.logging.Level;

import javax.annotation.Nonnull;

/**
 * Hytale plugin that keeps monsters peaceful toward players unless the player
 * attacks them. Registers the sensor patching, attack detection, damage
 * cancelling and aggression expiry systems, plus the plugin command.
 *
 */
public class HylloSoftPeaceful extends JavaPlugin {

    /**
     * This is set in the constructor and cleared in shutdown. Outside that window, get() returns
     * null and isBehaviorEnabled() returns false.
     */
    private static HylloSoftPeaceful instance;
    private final Config<HylloSoftPeacefulConfig> config;

    /**
     * Gets the plugin instance.
     *
     * @return the HylloSoftPeaceful plugin, or null if not initialized
     */
    public static HylloSoftPeaceful get() {
        return instance;
    }

    /**
     * Checks if the soft peaceful behavior is enabled.
     *
     * @return true if behavior should be enforced, false otherwise
     */
    public static boolean isBehaviorEnabled() {
        // The field is read once into a local, so a concurrent shutdown cannot null it between the
        // check and the getConfig call.
        HylloSoftPeaceful plugin = instance;
        return plugin != null && plugin.getConfig().isEnabled();
    }

    /**
     * Creates the plugin instance for the given plugin initializer.
     *
     * @param init the plugin initialization context provided by the server
     */
    public HylloSoftPeaceful(@Nonnull JavaPluginInit init) {
        super(init);
        this.config = this.withConfig(HylloSoftPeacefulConfig.CODEC);
        // The instance is published at construction, before setup registers the systems that read
        // it.
        instance = this;
    }

    /**
     * Gets the plugin configuration.
     *
     * @return the configuration instance
     */
    public HylloSoftPeacefulConfig getConfig() {
        return this.config.get();
    }

    /**
     * Saves the current configuration.
     */
    public void saveConfig() {
        this.config.save();
    }

    @Override
    protected void setup() {
        getEntityStoreRegistry().registerSystem(new InstructionTreePatcher());
        getEntityStoreRegistry().registerSystem(new PlayerAttackDetectionSystem());
        getEntityStoreRegistry().registerSystem(new NpcDamageCancelSystem());
        getEntityStoreRegistry().registerSystem(new AggressionExpirySystem());
        getCommandRegistry().registerCommand(new SoftPeacefulCommand());
        this.getLogger().at(Level.INFO).log("Set up successfully");
    }

    @Override
    protected void shutdown() {
        // After this, isBehaviorEnabled() is false and the tracker state of every store is
        // discarded.
        instance = null;
        PlayerAggressionTracker.clearAll();
    }
}
