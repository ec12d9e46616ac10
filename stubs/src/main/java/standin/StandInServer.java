// Stand-in of a Minecraft server, not one: it loads plug-ins the way a Bukkit server does and lets
// players join, quit and type commands, on its console or from a test.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    public final PluginManager pluginManager = new PluginManager();
    public final CommandMap commandMap = new CommandMap();
    public final Map<String, Player> players = new HashMap<>();
    public boolean console;

    private final File pluginsFolder;

    public StandInServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml through the loader, creates its main class, then calls onLoad and onEnable. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getConstructor().newInstance();
        plugin.setDataFolder(new File(pluginsFolder, (String) description.get("name")));
        // Each plug-in is enabled right after its own onLoad, where a Bukkit server first loads
        // every plug-in, then enables them.
        plugin.onLoad();
        plugin.onEnable();
        System.out.println("Enabled " + description.get("name") + " v" + description.get("version"));
        return plugin;
    }

    public Player join(String name, String world, double x, double y, double z) {
        // No join event is fired here, unlike Bukkit, which raises PlayerJoinEvent for listeners.
        Player player = new Player(name, new Location(new World(world), x, y, z));
        players.put(name, player);
        return player;
    }

    public void quit(String name) throws Exception {
        Player player = players.get(name);
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(name);
        player.online = false;
    }

    /** The player of that name types a command line; the leading / is optional. */
    public void type(String name, String commandLine) {
        Bukkit.dispatchCommand(players.get(name), commandLine.startsWith("/") ? commandLine.substring(1) : commandLine);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"));
        server.console = true;
        for (String jar : args) {
            server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        System.out.println("Type: join <name> [<world> <x> <y> <z>], quit <name>, op <name>, <name> <command>, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split(" +", 2);
            try {
                if (words[0].equals("join")) {
                    String[] place = (words[1] + " world 0 64 0").split(" +");
                    server.join(place[0], place[1], Double.parseDouble(place[2]), Double.parseDouble(place[3]), Double.parseDouble(place[4]));
                } else if (words[0].equals("quit")) {
                    server.quit(words[1]);
                } else if (words[0].equals("op")) {
                    server.players.get(words[1]).op = true;
                } else if (server.players.containsKey(words[0]) && words.length > 1) {
                    server.type(words[0], words[1]);
                } else if (!words[0].isEmpty()) {
                    System.out.println("No such line or player online: " + line);
                }
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }
}
