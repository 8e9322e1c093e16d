// Stand-in for the Hytale server: loads the plug-in that manifest.json names, makes one world with
// two players and two NPCs, and plays what it reads, one action a line.
package com.hypixel.hytale.server.core.plugin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hypixel.hytale.builtin.npccombatactionevaluator.evaluator.CombatActionEvaluator;
import com.hypixel.hytale.builtin.npccombatactionevaluator.memory.TargetMemory;
import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.asset.type.entityeffect.config.EntityEffect;
import com.hypixel.hytale.server.core.entity.effect.EffectControllerComponent;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.modules.entity.damage.Damage;
import com.hypixel.hytale.server.core.modules.entity.damage.DamageModule;
import com.hypixel.hytale.server.core.modules.entity.damage.DeathComponent;
import com.hypixel.hytale.server.core.modules.entitystats.EntityStatMap;
import com.hypixel.hytale.server.core.modules.entitystats.asset.DefaultEntityStatTypes;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.corecomponents.combat.ActionAttack;
import com.hypixel.hytale.server.npc.corecomponents.entity.SensorEntityBase;
import com.hypixel.hytale.server.npc.corecomponents.statemachine.ActionState;
import com.hypixel.hytale.server.npc.entities.NPCEntity;
import com.hypixel.hytale.server.npc.instructions.ExecutionSupport;
import com.hypixel.hytale.server.npc.instructions.Instruction;
import com.hypixel.hytale.server.npc.instructions.Sensor;
import com.hypixel.hytale.server.npc.role.Role;
import com.hypixel.hytale.server.npc.role.support.MarkedEntitySupport;
import com.hypixel.hytale.server.npc.role.support.StateSupport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginHost {
    private static final int POISON = EntityEffect.getAssetMap().register(new EntityEffect("Poison", true));
    private static final int SPEED = EntityEffect.getAssetMap().register(new EntityEffect("Speed", false));
    private static final float HIT = 10.0f;
    private static final String[] BRANCHES = {"attack", "chase", "idle"};
    private static final String USAGE = """
            Lines, one action each:
              <player> /<command>     the player types a command, e.g. Alice /softpeaceful show
              attack <player> <npc>   the player hits the NPC
              hurt <npc> <player>     the NPC hits the player
              sense <npc>             runs the sensor of each branch of the NPC's role
              tick <seconds>          ticks the world by that many seconds
              ui <player> <json>      the player's client sends the event to the open page
              deop <player>           takes the player's permissions away
              status                  players' health and effects, NPCs' targets
            Players: Alice (an operator), Bob. NPCs: Trork, Wolf.""";

    private final JavaPlugin plugin;
    private final World world;
    private final Map<String, Ref<EntityStore>> entities = new LinkedHashMap<>();

    /**
     * Loads the plug-in as the server does, on the given data folder, and makes the world.
     */
    public PluginHost(Path dataFolder) throws IOException, ReflectiveOperationException {
        JsonObject manifest;
        try (Reader reader = new InputStreamReader(PluginHost.class.getClassLoader().getResourceAsStream("manifest.json"), StandardCharsets.UTF_8)) {
            manifest = JsonParser.parseReader(reader).getAsJsonObject();
        }
        plugin = (JavaPlugin) Class.forName(manifest.get("Main").getAsString())
                .getConstructor(JavaPluginInit.class).newInstance(new JavaPluginInit(dataFolder));
        plugin.setup();
        world = new World(new Store<>(plugin.getEntityStoreRegistry().getSystems()));
        addPlayer("Alice", true);
        addPlayer("Bob", false);
        addNpc("Trork");
        addNpc("Wolf");
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        PluginHost host = new PluginHost(Path.of(args.length > 0 ? args[0] : "target/server-data"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                host.run(line);
            }
        }
        host.shutdown();
    }

    private void addPlayer(String name, boolean operator) {
        entities.put(name, world.getStore().addEntity(new Holder<EntityStore>()
                .add(Player.getComponentType(), new Player())
                .add(PlayerRef.getComponentType(), new PlayerRef(name, operator))
                .add(EntityStatMap.getComponentType(), new EntityStatMap(new float[]{60.0f}, new float[]{100.0f}))
                .add(EffectControllerComponent.getComponentType(), new EffectControllerComponent(POISON, SPEED)), AddReason.SPAWN));
    }

    /**
     * Each NPC has a role of its own, with three branches: one that attacks, one that goes to the
     * state Chase, and an idle one.
     */
    private void addNpc(String name) {
        Role role = new Role(new Instruction(null,
                new Instruction(new SensorEntityBase(0), new ActionAttack()),
                new Instruction(new SensorEntityBase(0), new ActionState(1, 0)),
                new Instruction(new SensorEntityBase(1))));
        entities.put(name, world.getStore().addEntity(new Holder<EntityStore>()
                .add(NPCEntity.getComponentType(), new NPCEntity(role))
                .add(StateSupport.getComponentType(), new StateSupport(new String[]{"Idle"}, new String[]{"Chase"}))
                .add(MarkedEntitySupport.getComponentType(), new MarkedEntitySupport(2))
                .add(TargetMemory.getComponentType(), new TargetMemory())
                .add(CombatActionEvaluator.getComponentType(), new CombatActionEvaluator())
                .add(EntityStatMap.getComponentType(), new EntityStatMap(new float[]{100.0f}, new float[]{100.0f})), AddReason.SPAWN));
    }

    public Ref<EntityStore> entity(String name) {
        return entities.get(name);
    }

    public <T> T component(String name, ComponentType<EntityStore, T> type) {
        Ref<EntityStore> ref = entities.get(name);
        return ref == null ? null : world.getStore().getComponent(ref, type);
    }

    public void shutdown() {
        plugin.shutdown();
    }

    /**
     * Plays one line; a line of no known form prints the forms.
     */
    public void run(String line) {
        String[] words = line.strip().split("\\s+", 3);
        String first = words.length > 1 ? words[1] : "";
        String second = words.length > 2 ? words[2] : "";
        Player player = component(words[0], Player.getComponentType());
        if (player != null && first.startsWith("/")) {
            PageManager pages = player.getPageManager();
            InteractiveCustomUIPage<?> page = pages.getOpenPage();
            plugin.getCommandRegistry().dispatch(world, entity(words[0]), line.strip().substring(words[0].length()));
            if (pages.getOpenPage() != page) {
                System.out.println("page opened: " + pages.getWidgetValues());
            }
        } else if (words[0].equals("attack") && isPlayer(first) && isNpc(second)) {
            attack(entity(first), entity(second));
        } else if (words[0].equals("hurt") && isNpc(first) && isPlayer(second)) {
            Damage damage = new Damage(new Damage.EntitySource(entity(first)), HIT);
            DamageModule.get().applyDamage(entity(second), damage);
            System.out.println((damage.isCancelled() ? "hit cancelled; " : "hit landed; ") + describe(second));
        } else if (words[0].equals("sense") && isNpc(first)) {
            sense(first);
        } else if (words[0].equals("tick") && first.matches("\\d+(\\.\\d+)?") && second.isEmpty()) {
            world.getStore().tick(Float.parseFloat(first));
        } else if (words[0].equals("ui") && isPlayer(first) && !second.isEmpty()) {
            PageManager pages = component(first, Player.getComponentType()).getPageManager();
            if (pages.getOpenPage() == null) {
                System.out.println("no page is open");
                return;
            }
            pages.sendEvent(second);
            System.out.println(pages.getOpenPage() == null ? "page closed" : "page: " + pages.getWidgetValues());
        } else if (words[0].equals("deop") && isPlayer(first)) {
            component(first, PlayerRef.getComponentType()).setOperator(false);
        } else if (words[0].equals("status") && words.length == 1) {
            entities.keySet().forEach(name -> System.out.println(describe(name)));
        } else {
            System.out.println(USAGE);
        }
    }

    private boolean isPlayer(String name) {
        return component(name, Player.getComponentType()) != null;
    }

    private boolean isNpc(String name) {
        return component(name, NPCEntity.getComponentType()) != null;
    }

    /**
     * The player's hit, then what the NPC's AI does about it: it remembers the player as a hostile
     * and targets it.
     */
    private void attack(Ref<EntityStore> player, Ref<EntityStore> npc) {
        DamageModule.get().applyDamage(npc, new Damage(new Damage.EntitySource(player), HIT));
        Store<EntityStore> store = world.getStore();
        TargetMemory memory = store.getComponent(npc, TargetMemory.getComponentType());
        memory.getKnownHostiles().addTo(player.getIndex(), HIT);
        if (!memory.getKnownHostilesList().contains(player)) {
            memory.getKnownHostilesList().add(player);
        }
        memory.setClosestHostile(player);
        CombatActionEvaluator evaluator = store.getComponent(npc, CombatActionEvaluator.getComponentType());
        evaluator.setPrimaryTarget(player);
        evaluator.setBasicAttackTarget(player);
    }

    private void sense(String npc) {
        Instruction root = component(npc, NPCEntity.getComponentType()).getRole().getRootInstruction();
        for (int i = 0; i < root.componentCount(); i++) {
            Sensor sensor = ((Instruction) root.getComponent(i)).getSensor();
            boolean matched = sensor.matches(entity(npc), new ExecutionSupport(), 0.0, world.getStore());
            String found = matched && sensor.getSensorInfo() != null ? nameOf(sensor.getSensorInfo().getPositionProvider().getTarget()) : "";
            System.out.println(BRANCHES[i] + " (" + sensor.getClass().getSimpleName() + "): " + (matched ? "matched " + found : "no match"));
        }
    }

    private String describe(String name) {
        if (isPlayer(name)) {
            List<String> effects = Arrays.stream(component(name, EffectControllerComponent.getComponentType()).getActiveEffectIndexes())
                    .mapToObj(index -> EntityEffect.getAssetMap().getAsset(index).getId()).toList();
            return name + ": health " + component(name, EntityStatMap.getComponentType()).getValue(DefaultEntityStatTypes.getHealth())
                    + (component(name, DeathComponent.getComponentType()) != null ? " (dead)" : "") + ", effects " + effects;
        }
        MarkedEntitySupport marked = component(name, MarkedEntitySupport.getComponentType());
        List<String> slots = new ArrayList<>();
        for (int slot = 0; slot < marked.getMarkedEntitySlotCount(); slot++) {
            slots.add(nameOf(marked.getMarkedEntityRef(slot)));
        }
        TargetMemory memory = component(name, TargetMemory.getComponentType());
        CombatActionEvaluator evaluator = component(name, CombatActionEvaluator.getComponentType());
        return name + ": marked " + slots + ", hostiles " + memory.getKnownHostilesList().stream().map(this::nameOf).toList()
                + ", closest hostile " + nameOf(memory.getClosestHostile()) + ", primary target " + nameOf(evaluator.getPrimaryTarget())
                + ", basic attack target " + nameOf(evaluator.getBasicAttackTarget());
    }

    private String nameOf(Ref<EntityStore> ref) {
        return entities.entrySet().stream().filter(entry -> entry.getValue() == ref).map(Map.Entry::getKey).findFirst().orElse("-");
    }
}
