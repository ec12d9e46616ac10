// Stand-in of the Bukkit API: hands every call on to the stand-in server that is running.
package org.bukkit;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

import standin.StandInServer;

public final class Bukkit {

    private static StandInServer server;

    public static void setServer(StandInServer running) {
        server = running;
    }

    public static StandInServer getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static CommandMap getCommandMap() {
        return server.commandMap;
    }

    /**
     * This stub matches the name case-sensitively; Bukkit's getPlayerExact ignores case.
     */
    public static Player getPlayerExact(String name) {
        return server.players.get(name);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (server.commandMap.dispatch(sender, commandLine)) {
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }
}
