/*
 * Enum of chat messages, each pairing a YAML path with a default text written with '&' colour
 * codes. Every constant reads from one static YamlConfiguration installed through setFile.
 * toString and toChatString look up the constant's path there, fall back to the default, and
 * translate the colour codes. setFile must run before any lookup.
 */
package cp.language;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public enum Language {

    TITLE("title-name",
            "&7[&cChatGroup&7]&r"),
    CGPS("messages.ccps",
            "&aYou successfully created an ChatGroup!"),
    CGIS("messages.cpis",
            "&aYou have successfully invited &4%player%&a to your ChatGroup!"),
    CGGI("messages.cpgi",
            "&4%player%&a has invited you to his ChatGroup! /cga or /cgd"),
    CGIF("messages.cpif",
            "&4You can't invite yourself to your ChatGroup!"),
    CGINO("messages.cpino",
            "&4This Player isn't online right now!"),
    CGAS("messages.cpas",
            "&aYou joined the ChatGroup!"),
    CGAF("messages.cpaf",
            "&4 You don't have any ChatGroup Invites!"),
    CGNC("messages.cpnc",
            "&4You are in no ChatGroup!"),
    CGLS("messages.cpls",
            "&aYou left your ChatGroup!"),
    CGDS("messages.cpds",
            "&a You denied the invitation!"),
    CGHJ("messages.cphj",
            "&4%player% &ahas joined the ChatGroup!"),
    CGM("messages.cpm",
            "&a%player% &4-> &7 %message%"),
    CGPM("messages.cppm",
            "-> &7%message%"),
    CGMC("messages.cpmc",
            "&a"),
    CGSO("messages.cpso",
            "&aYou are now seeing all private ChatGroup-Messages!"),
    CGSOF("messages.cpsof",
            "&aYou are no longer seeing private ChatGroup-Messages!"),
    CGLM("messages.cplm",
            "&7[%worldname%] &a %targetPlayerName% &c-> &7  %blockX%, %blockY%, %blockZ%"),
    CGDM("messages.cpdm",
            "&cThe ChatGroup has been disbanded!"),
    CGPL("messages.cppl",
            "&c%player% has left the ChatGroup!"),
    CGKM("messages.cpkm",
            "&c%target% &a has been kicked from the ChatGroup!"),
    CGOF("messages.cpof",
            "&cYou are not the Owner of your ChatGroup!"),
    CGKF("messages.cpkf",
            "&cThis Player is not in your ChatGroup!"),
    CGKT("messages.cpkt",
            "&cYou got kicked from your ChatGroup!"),
    CGF("messages.cpd",
            "&4Join an ChatGroup first!");

    private String def;
    private  String path;
    /**
     * Set to true only by the list constructor, which none of the constants here use.
     */
    private boolean isArray = false;
    private List<String> defArray;

    /**
     * Null until setFile is called, so every lookup method dereferences null before then.
     */
    private static YamlConfiguration LANG;


    Language(String path, String def){
        this.path = path;
        this.def = def;
    }
    Language(String path, List<String> defArray){
        this.path = path;
        this.defArray = defArray;
        isArray = true;
    }

    public static void setFile(YamlConfiguration config){
        LANG = config;
    }

    public static YamlConfiguration getFile(){
        return LANG;
    }

    @Override
    public String toString() {
        // TITLE gets a trailing space so it can prefix other messages directly.
        if (this == TITLE) {
            return ChatColor.translateAlternateColorCodes('&', LANG.getString(this.path,def)) + " ";
        } else {
            return ChatColor.translateAlternateColorCodes('&', LANG.getString(this.path,def));
        }
    }

    public String toChatString(){
        // With default texts, CGLS yields "[ChatGroup] You left your ChatGroup!" after colour
        // translation, because the prefix is TITLE.toString() with its trailing space.
        return TITLE.toString() +ChatColor.translateAlternateColorCodes('&', LANG.getString(this.path,def));

    }

    public List<String> getDescriptionArray(){
        // Unlike the string lookups, this ignores def and defArray; a missing or non-list path
        // gives an empty list.
        return LANG.getStringList(this.path).stream().map(x -> ChatColor.translateAlternateColorCodes('&',x)).collect(Collectors.toList());
    }


    public boolean isArray() {
        return isArray;
    }

    public List<String> getDefArray() {
        // Null for constants built with the String constructor.
        return defArray;
    }

    public String getDefault(){
        // Null for constants built with the list constructor.
        return this.def;
    }

    public String getPath(){
        return this.path;
    }
}
