/*
 * On player quit, removes the player from the group object stored under their UUID in the plugin's
 * players map, deletes that map entry, and discards any pending invite keyed by their UUID.
 */
package cp.eventhandlers;

import cp.Core;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class onLeave implements Listener {
    @EventHandler
    public void onLeaveEvent(PlayerQuitEvent e){
        if(Core.getPlugin().players.containsKey(e.getPlayer().getUniqueId())){
                // removeMember is called before the map entry is removed, because the map lookup
                // is the only way this code reaches the group.
                Core.getPlugin().players.get(e.getPlayer().getUniqueId()).removeMember(e.getPlayer());
                Core.getPlugin().players.remove(e.getPlayer().getUniqueId());
            }
        if (Core.getPlugin().invites.containsKey(e.getPlayer().getUniqueId())){
            Core.getPlugin().invites.remove(e.getPlayer().getUniqueId());
        }

    }
}
