// Stand-in of the Bukkit API's ChatColor: hands on to bungeecord-chat's ChatColor, which does the work.
package org.bukkit;

public final class ChatColor {

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }
}
