// Stand-in for the Hytale server: the base class of a plug-in that the server loads.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.command.system.CommandRegistry;
import com.hypixel.hytale.server.core.util.Config;

public abstract class JavaPlugin {
    private final JavaPluginInit init;
    private final EntityStoreRegistry entityStoreRegistry = new EntityStoreRegistry();
    private final CommandRegistry commandRegistry = new CommandRegistry();
    private final HytaleLogger logger = new HytaleLogger(getClass().getSimpleName());

    protected JavaPlugin(JavaPluginInit init) {
        this.init = init;
    }

    /**
     * The settings kept in config.json in the plug-in's data folder.
     */
    protected <T> Config<T> withConfig(BuilderCodec<T> codec) {
        return new Config<>(init.dataDirectory().resolve("config.json"), codec);
    }

    public EntityStoreRegistry getEntityStoreRegistry() {
        return entityStoreRegistry;
    }

    public CommandRegistry getCommandRegistry() {
        return commandRegistry;
    }

    public HytaleLogger getLogger() {
        return logger;
    }

    protected abstract void setup();

    protected abstract void shutdown();
}
