/*
 * Plugin entry point that owns the state shared by ChatGroup and Commands: the group each player
 * UUID belongs to, the group each invited UUID was invited to, and the players spying on group
 * chat.
 */
package cp;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import cp.commands.Commands;
import cp.eventhandlers.onLeave;
import cp.language.LanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import net.crytec.api.devin.commands.CommandRegistrar;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {

    public static Core plugin;
    public HashMap<UUID, ChatGroup> players = Maps.newHashMap();
    /**
     * Keyed by invitee, so a player holds at most one pending invite and a newer one replaces it.
     */
    public HashMap<UUID, ChatGroup> invites = Maps.newHashMap();
    public ArrayList<Player> spyplayers = Lists.newArrayList();

    public CommandRegistrar registrar = new CommandRegistrar(this);

    @Override
    public void onLoad() {
        // Set in onLoad so getPlugin returns this instance before onEnable runs.
        plugin = this;
    }

    @Override
    public void onEnable() {
        new Metrics(this);

        new LanguageUtil();

        registrar.registerCommands(new Commands());

        Bukkit.getPluginManager().registerEvents(new onLeave(), this);
    }

    public static Core getPlugin() {
        return plugin;
    }
}
