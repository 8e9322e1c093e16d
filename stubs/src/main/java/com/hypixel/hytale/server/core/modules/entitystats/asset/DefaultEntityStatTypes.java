// Stand-in for the Hytale server: the indexes of the built-in entity stats.
package com.hypixel.hytale.server.core.modules.entitystats.asset;

public final class DefaultEntityStatTypes {
    private static final int HEALTH = 0;

    private DefaultEntityStatTypes() {
    }

    public static int getHealth() {
        return HEALTH;
    }
}
