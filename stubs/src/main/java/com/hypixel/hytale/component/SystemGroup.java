// Stand-in for the Hytale server: a group of systems that run together.
package com.hypixel.hytale.component;

public class SystemGroup<ECS> {
}
