// Stand-in for the Hytale server: collects what a component tells about itself.
package com.hypixel.hytale.server.npc.util;

public class ComponentInfo {
}
