// Stand-in for the Hytale server: the entities of a world and the systems that run on them.
package com.hypixel.hytale.component;

import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.HolderSystem;
import com.hypixel.hytale.component.system.ISystem;
import com.hypixel.hytale.component.system.tick.TickingSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class Store<ECS> implements ComponentAccessor<ECS> {
    private final List<ISystem<ECS>> systems;
    private final List<Holder<ECS>> holders = new ArrayList<>();
    private final List<Ref<ECS>> refs = new ArrayList<>();

    public Store(List<ISystem<ECS>> systems) {
        this.systems = systems;
    }

    public List<ISystem<ECS>> getSystems() {
        return systems;
    }

    public Ref<ECS> addEntity(Holder<ECS> holder, AddReason reason) {
        for (ISystem<ECS> system : systems) {
            if (system instanceof HolderSystem<ECS> holderSystem && holderSystem.getQuery().test(holder.getArchetype())) {
                holderSystem.onEntityAdd(holder, reason, this);
            }
        }
        Ref<ECS> ref = new Ref<>(this, refs.size());
        holders.add(holder);
        refs.add(ref);
        return ref;
    }

    @Override
    public <T> T getComponent(Ref<ECS> ref, ComponentType<ECS, T> type) {
        return ref.isValid() ? holders.get(ref.getIndex()).getComponent(type) : null;
    }

    public <T> void addComponent(Ref<ECS> ref, ComponentType<ECS, T> type, T component) {
        holders.get(ref.getIndex()).add(type, component);
    }

    public Archetype<ECS> getArchetype(Ref<ECS> ref) {
        return holders.get(ref.getIndex()).getArchetype();
    }

    /**
     * Hands the consumer one chunk that holds every live entity matching the query.
     */
    public void forEachChunk(Query<ECS> query, BiConsumer<ArchetypeChunk<ECS>, CommandBuffer<ECS>> consumer) {
        List<Ref<ECS>> matching = new ArrayList<>();
        for (Ref<ECS> ref : refs) {
            if (ref.isValid() && query.test(getArchetype(ref))) {
                matching.add(ref);
            }
        }
        consumer.accept(new ArchetypeChunk<>(this, matching), new CommandBuffer<>(this));
    }

    public void tick(float dt) {
        for (int i = 0; i < systems.size(); i++) {
            if (systems.get(i) instanceof TickingSystem<ECS> tickingSystem) {
                tickingSystem.tick(dt, i, this);
            }
        }
    }
}
