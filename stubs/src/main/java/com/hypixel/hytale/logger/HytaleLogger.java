// Stand-in for the Hytale server: a plug-in's logger, printing through java.util.logging.
package com.hypixel.hytale.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class HytaleLogger {
    private final Logger logger;

    public HytaleLogger(String name) {
        this.logger = Logger.getLogger(name);
    }

    public Api at(Level level) {
        return message -> logger.logp(level, logger.getName(), null, message);
    }

    public interface Api {
        void log(String message);
    }
}
