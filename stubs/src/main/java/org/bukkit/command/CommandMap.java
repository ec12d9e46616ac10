// Stand-in of the Bukkit API's command map: labels and the commands that they run.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CommandMap {

    private final Map<String, Command> commands = new HashMap<>();

    public void register(String label, Command command) {
        // Bukkit reads this argument as a fallback prefix, not the label.
        commands.put(label.toLowerCase(), command);
    }

    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        Command command = commands.get(words[0].toLowerCase());
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
