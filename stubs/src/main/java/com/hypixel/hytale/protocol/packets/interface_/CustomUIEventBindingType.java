// Stand-in for the Hytale server: what a widget does to send an event.
package com.hypixel.hytale.protocol.packets.interface_;

public enum CustomUIEventBindingType {
    ValueChanged,
    Activating
}
