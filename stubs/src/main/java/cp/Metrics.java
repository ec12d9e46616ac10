// Stand-in of the bStats client that plug-ins keep in their own package: it sends nothing, since only
// bStats.org, which no machine here reaches, takes its data.
package cp;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

    public Metrics(JavaPlugin plugin) {
    }
}
