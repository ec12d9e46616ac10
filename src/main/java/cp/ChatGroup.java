/*
 * Holds one chat group: a list of player members plus an owner, kept in step with the plugin-wide
 * players map from UUID to group so that each member's UUID resolves to this object. Membership
 * changes also write that map, group messages go only to online members, and each member chat line
 * is also copied to every player in the spy list.
 */
package cp;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import static cp.language.Language.*;

import java.util.ArrayList;
import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ChatGroup {

    /**
     * This is the live list returned by getMembers; changes made through it skip the players-map
     * updates that addMember and removeMember perform.
     */
    private ArrayList<Player> members = Lists.newArrayList();

    /**
     * Compared with == in removeMember and the commands, so it matches only the same Player
     * object.
     */
    public Player owner;

    public ChatGroup(Player owner) {
        // Replaces any group already mapped to the owner's UUID.
        Core.getPlugin().players.put(owner.getUniqueId(), this);
        getMembers().add(owner);
        this.owner = owner;
    }

    public void sendMessage(String message, Player sender) {
        StringBuilder spym = new StringBuilder("§c[§a" + sender.getName() + " §4->§a ");

        for (Player member : getMembers()) {

            if (!(member == sender))
                spym.append(member.getName() + ", ");
        }

        String msg = spym.toString();
        // Cuts the trailing ", ": with members A, B, C and sender A, "§c[§aA §4->§a B, C, "
        // becomes "§c[§aA §4->§a B, C".
        msg = msg.substring(0, (msg.length() - 2));
        // Spies get the raw text, while members get '&' color codes translated below.
        msg = msg + "§c] §4 = §7 " + message;

        for (Player p : Core.getPlugin().spyplayers) {
            p.sendMessage(msg);
        }


        for (Player p : getMembers()) {
            // Offline members stay in the list but are skipped.
            if (p.isOnline()) p.sendMessage(CGM.toChatString().replace("%message%", ChatColor.translateAlternateColorCodes('&', message)).replace("%player%", sender.getName()));
        }
    }

    public void sendMessage(String message) {
        for (Player p : getMembers()) {
            if (p.isOnline()) p.sendMessage(CGPM.toString().replace("%message%", message));
        }
    }

    public void addMember(Player p) {
        getMembers().add(p);
        Core.getPlugin().players.put(p.getUniqueId(), this);
        updatePlayers();
    }

    public void removeMember(Player p) {
        if (getMembers().contains(p)) {
            // An owner leaving disbands the group for every member rather than handing over
            // ownership.
            if (this.owner == p) {
                disbandChatGroup();
                getMembers().remove(p);
            } else {
                getMembers().remove(p);
                // The leave notice is sent after removal, so the leaving player does not receive
                // it.
                sendMessage(CGPL.toChatString().replace("%player%", p.getName()));
                Core.getPlugin().players.remove(p.getUniqueId());
                updatePlayers();
            }
        }
    }

    public void updatePlayers() {
        for (Player player : getMembers()) {
            Core.getPlugin().players.put(player.getUniqueId(), this);
        }
    }

    public ArrayList<Player> getMembers() {
        return members;
    }

    public HashMap<Player, Location> getMemberLocations() {
        HashMap<Player, Location> locations = Maps.newHashMap();

        for (Player player : members) {
            locations.put(player, player.getLocation());
        }
        return locations;
    }

    public void disbandChatGroup() {
        // The notice must go out before members are cleared, because sendMessage reaches only
        // current members.
        sendMessage(CGDM.toChatString());
        for (Player player : members) {
            Core.getPlugin().players.remove(player.getUniqueId());
        }
        members.clear();
    }

}
