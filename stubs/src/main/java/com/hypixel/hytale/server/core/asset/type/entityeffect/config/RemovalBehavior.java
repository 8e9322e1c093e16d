// Stand-in for the Hytale server: how an effect is removed.
package com.hypixel.hytale.server.core.asset.type.entityeffect.config;

public enum RemovalBehavior {
    COMPLETE
}
