// Stand-in for the Hytale server: an amount of damage on its way to an entity, and its source.
package com.hypixel.hytale.server.core.modules.entity.damage;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class Damage {
    private final Source source;
    private final float amount;
    private boolean cancelled;

    public Damage(Source source, float amount) {
        this.source = source;
        this.amount = amount;
    }

    public Source getSource() {
        return source;
    }

    public float getAmount() {
        return amount;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public interface Source {
    }

    public static class EntitySource implements Source {
        private final Ref<EntityStore> ref;

        public EntitySource(Ref<EntityStore> ref) {
            this.ref = ref;
        }

        public Ref<EntityStore> getRef() {
            return ref;
        }
    }
}
