// Stand-in of the Bukkit API's JavaPlugin: the server gives it its data folder, then calls onLoad and onEnable.
package org.bukkit.plugin.java;

import java.io.File;

public abstract class JavaPlugin {

    private File dataFolder;

    public final void setDataFolder(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public void onLoad() {
    }

    public void onEnable() {
    }
}
