// Stand-in for the Hytale server: the commands that a plug-in registers, and the dispatcher that
// runs a line that a player types.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommandRegistry {
    private final Map<String, AbstractCommand> commands = new LinkedHashMap<>();

    public void registerCommand(AbstractCommand command) {
        commands.put(command.name, command);
    }

    /**
     * Runs a line such as "/softpeaceful aggressionduration 12.5" as typed by the player whose
     * entity is senderRef.
     */
    public void dispatch(World world, Ref<EntityStore> senderRef, String line) {
        PlayerRef sender = senderRef.getStore().getComponent(senderRef, PlayerRef.getComponentType());
        List<String> words = List.of(line.strip().replaceFirst("^/", "").split("\\s+"));
        AbstractCommand command = commands.get(words.getFirst().toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage(Message.raw("Unknown command: " + words.getFirst()).color("#ff5555"));
            return;
        }
        command.run(new CommandContext(sender, senderRef, world), words.subList(1, words.size()));
    }
}
