// Stand-in of the Bukkit API's Command: what a label in the command map runs.
package org.bukkit.command;

public abstract class Command {

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
