// Replacement of the command library: what a command method returns.
package net.crytec.api.devin.commands;

public class CommandResult {

    private static final CommandResult SUCCESS = new CommandResult();

    public static CommandResult success() {
        return SUCCESS;
    }
}
