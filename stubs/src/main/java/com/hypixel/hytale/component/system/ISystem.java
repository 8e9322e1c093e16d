// Stand-in for the Hytale server: a system that a store runs.
package com.hypixel.hytale.component.system;

public interface ISystem<ECS> {
}
