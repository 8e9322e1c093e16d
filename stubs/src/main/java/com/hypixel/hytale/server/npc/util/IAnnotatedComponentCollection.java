// Stand-in for the Hytale server: a part of a role's tree that holds other parts.
package com.hypixel.hytale.server.npc.util;

public interface IAnnotatedComponentCollection {
    int componentCount();

    IAnnotatedComponent getComponent(int index);
}
