/*
 * For each Language entry whose path is missing from lang.yml in the plug-in's data folder, writes
 * its default (the list form for array entries), keeping values already there, saves the file,
 * then gives the config to Language.
 */
package cp.language;

import cp.Core;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageUtil {

    public LanguageUtil() {
        File file = new File(Core.getPlugin().getDataFolder(), "lang.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        for (Language lang : Language.values()) {
            if (!config.contains(lang.getPath())) {
                config.set(lang.getPath(), lang.isArray() ? lang.getDefArray() : lang.getDefault());
            }
        }

        try {
            // A failed save only prints the trace, and Language still gets the filled config.
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Language.setFile(config);
    }
}
