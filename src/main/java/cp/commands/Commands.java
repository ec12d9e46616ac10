/*
 * Player commands for chat groups, registered with the command registrar as a Commandable. Each
 * action has a long "chatgroup ..." form and a short form such as "cgc", with nearly the same
 * body. All handlers read and write the players, invites and spyplayers collections on Core and
 * pass membership changes to ChatGroup. Creating a group or accepting an invite first removes the
 * sender from any current group, which keeps each player in one group. Every handler reports
 * success to the framework and signals failures only through chat messages built from the language
 * constants.
 */
package cp.commands;

import cp.ChatGroup;
import cp.Core;
import cp.language.LanguageUtil;

import static cp.language.Language.*;

import java.util.HashMap;

import net.crytec.api.devin.commands.ArgumentStream;
import net.crytec.api.devin.commands.Command;
import net.crytec.api.devin.commands.CommandResult;
import net.crytec.api.devin.commands.Commandable;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements Commandable {

    @Command(struct = "chatgroup create", aliases = "cgc")
    public CommandResult createChatGroup(Player sender) {
        // The creation notice is sent before any old membership is dropped.
        sender.sendMessage(CGPS.toChatString());

        // If the sender owned the old group, removeMember disbands it for all of its members.
        if (Core.getPlugin().players.containsKey(sender.getUniqueId())) {
            Core.getPlugin().players.get(sender.getUniqueId()).removeMember(sender);
            sender.sendMessage(CGLS.toChatString());
        }

        // The constructor maps the sender to the new group, so no reference needs to be kept here.
        new ChatGroup(sender);
        return CommandResult.success();
    }

    @Command(struct = "cgc")
    public CommandResult sCreateChatGroup(Player sender) {
        // Same as createChatGroup, except that no leave notice is sent when an old group is
        // dropped.
        sender.sendMessage(CGPS.toChatString());

        if (Core.getPlugin().players.containsKey(sender.getUniqueId())) {
            Core.getPlugin().players.get(sender.getUniqueId()).removeMember(sender);
        }


        new ChatGroup(sender);
        return CommandResult.success();
    }

    @Command(struct = "chatgroup reload", perms = "chatgroup.reload")
    public CommandResult reloadChatGroup(CommandSender sender) {
        // Builds a fresh LanguageUtil, as onEnable does, and discards the instance.
        new LanguageUtil();

        sender.sendMessage("§aLanguage file has been reloaded.");
        return CommandResult.success();
    }

    @Command(struct = "chatgroup invite", aliases = "cgi", params = "name")
    public CommandResult chatGroupInvite(Player sender, Player targetPlayer) {
        // An inviter with no group gets one created, so the players lookup below yields a group to
        // store in the invite.
        if (!Core.getPlugin().players.containsKey(sender.getUniqueId())) {
            new ChatGroup(sender);
            sender.sendMessage(CGPS.toChatString());
        }

        // A null target is answered with CGINO and nothing is stored.
        if (targetPlayer != null) {
            // Reference comparison; inviting oneself is refused with CGIF.
            if (targetPlayer != sender) {
                // Overwrites any earlier pending invite for the target, whichever group sent it.
                Core.getPlugin().invites.put(targetPlayer.getUniqueId(), Core.getPlugin().players.get(sender.getUniqueId()));
                sender.sendMessage(CGIS.toChatString().replace("%player%", targetPlayer.getName()));
                targetPlayer.sendMessage(CGGI.toChatString().replace("%player%", sender.getName()));
            } else {
                sender.sendMessage(CGIF.toChatString());
            }
        } else {
            sender.sendMessage(CGINO.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "cgi", params = "name")
    public CommandResult sChatGroupInvite(Player sender, Player targetPlayer) {
        // Same body as chatGroupInvite under the short struct.
        if (!Core.getPlugin().players.containsKey(sender.getUniqueId())) {
            new ChatGroup(sender);
            sender.sendMessage(CGPS.toChatString());
        }

        if (targetPlayer != null) {
            if (targetPlayer != sender) {
                Core.getPlugin().invites.put(targetPlayer.getUniqueId(), Core.getPlugin().players.get(sender.getUniqueId()));
                sender.sendMessage(CGIS.toChatString().replace("%player%", targetPlayer.getName()));
                targetPlayer.sendMessage(CGGI.toChatString().replace("%player%", sender.getName()));
            } else {
                sender.sendMessage(CGIF.toChatString());
            }
        } else {
            sender.sendMessage(CGINO.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "chatgroup accept", aliases = "cga")
    public CommandResult chatGroupAccept(Player sender) {
        // Group state changes only when an invite is pending; otherwise the sender gets CGAF.
        if (Core.getPlugin().invites.containsKey(sender.getUniqueId())) {
            if (Core.getPlugin().players.containsKey(sender.getUniqueId())) {
                // The sender leaves the current group first; if the sender owned it, that group is
                // disbanded for everyone.
                Core.getPlugin().players.get(sender.getUniqueId()).removeMember(sender);
            }
            // remove both consumes the invite and returns its group, whose addMember maps the
            // sender to it.
            Core.getPlugin().invites.remove(sender.getUniqueId()).addMember(sender);
            sender.sendMessage(CGAS.toChatString());
            // This lookup finds the new group because addMember has just written the mapping. The
            // join notice goes to every online member, the newcomer included.
            Core.getPlugin().players.get(sender.getUniqueId()).sendMessage(CGHJ.toChatString().replace("%player%", sender.getName()));
        } else {
            sender.sendMessage(CGAF.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "cga")
    public CommandResult sChatGroupAccept(Player sender) {
        // Same as chatGroupAccept under the short struct.
        if (Core.getPlugin().invites.containsKey(sender.getUniqueId())) {
            if (Core.getPlugin().players.containsKey(sender.getUniqueId())) {
                Core.getPlugin().players.get(sender.getUniqueId()).removeMember(sender);
            }
            Core.getPlugin().invites.remove(sender.getUniqueId()).addMember(sender);
            sender.sendMessage(CGAS.toChatString());
        	Core.getPlugin().players.get(sender.getUniqueId()).sendMessage(CGHJ.toChatString().replace("%player%", sender.getName()));
        } else {
            sender.sendMessage(CGAF.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "chatgroup deny", aliases = "cgd")
    public CommandResult chatGroupDeny(Player sender) {
        if (Core.getPlugin().invites.containsKey(sender.getUniqueId())) {
            // Denying only drops the pending invite; the inviting group gets no message.
            Core.getPlugin().invites.remove(sender.getUniqueId());
            sender.sendMessage(CGDS.toChatString());
        } else {
            // Reuses CGAF, the same reply that accept gives when no invite is pending.
            sender.sendMessage(CGAF.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "cgd")
    public CommandResult sChatGroupDeny(Player sender) {
        if (Core.getPlugin().invites.containsKey(sender.getUniqueId())) {
            Core.getPlugin().invites.remove(sender.getUniqueId());
            sender.sendMessage(CGDS.toChatString());
        } else {
            sender.sendMessage(CGAF.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "chatgroup leave")
    public CommandResult chatGroupLeave(Player sender) {
        if (Core.getPlugin().players.containsKey(sender.getUniqueId())) {
            final ChatGroup group = Core.getPlugin().players.get(sender.getUniqueId());
            // removeMember announces the leave to the rest of the group, or disbands the group
            // when the sender is its owner.
            group.removeMember(sender);
            // The leaver gets CGLS in both cases.
            sender.sendMessage(CGLS.toChatString());
        } else {
            sender.sendMessage(CGNC.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "cgl")
    public CommandResult sChatGroupLeave(Player sender) {
        // Same as chatGroupLeave under the short struct.
        if (Core.getPlugin().players.containsKey(sender.getUniqueId())) {
            final ChatGroup group = Core.getPlugin().players.get(sender.getUniqueId());
            group.removeMember(sender);
            sender.sendMessage(CGLS.toChatString());
        } else {
            sender.sendMessage(CGNC.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "chatgroup", params = "message")
    public CommandResult sendMessage(Player sender, ArgumentStream message) {
        if (Core.getPlugin().players.containsKey(sender.getUniqueId())) {
            // implode joins the message arguments into one string, which ChatGroup sends to the
            // members and to the spies.
            Core.getPlugin().players.get(sender.getUniqueId()).sendMessage(message.implode(), sender);
        } else {
            // Players outside any group get CGF, and nothing is sent.
            sender.sendMessage(CGF.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "cg", params = "message")
    public CommandResult sSendMessage(Player sender, ArgumentStream message) {
        // Same as sendMessage under the short struct.
        if (Core.getPlugin().players.containsKey(sender.getUniqueId())) {
            Core.getPlugin().players.get(sender.getUniqueId()).sendMessage(message.implode(), sender);
        } else {
            sender.sendMessage(CGF.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "chatgroup members")
    public CommandResult chatGroupMembers(Player sender) {
        StringBuilder msgu = new StringBuilder();

        // A null lookup means the sender belongs to no group.
        if (Core.getPlugin().players.get(sender.getUniqueId()) == null) {
            sender.sendMessage(CGNC.toChatString());
            return CommandResult.success();
        }

        for (Player member : Core.getPlugin().players.get(sender.getUniqueId()).getMembers()) {
            // Each name is prefixed with CGMC and followed by "§7, ". With members A and B, the
            // text ends "B§7, ", and cutting two characters below leaves "B§7".
            msgu.append(CGMC.toString() + member.getName() + "§7, ");
        }

        String msg = msgu.toString();
        msg = msg.substring(0, (msg.length() - 2));
        sender.sendMessage(msg);
        return CommandResult.success();
    }

    @Command(struct = "cgm")
    public CommandResult sChatGroupMembers(Player sender) {
        StringBuilder msgu = new StringBuilder();

        // Same as chatGroupMembers under the short struct.
        if (Core.getPlugin().players.get(sender.getUniqueId()) == null) {
            sender.sendMessage(CGNC.toChatString());
            return CommandResult.success();
        }

        for (Player member : Core.getPlugin().players.get(sender.getUniqueId()).getMembers()) {
            msgu.append(CGMC.toString() + member.getName() + "§7, ");
        }

        String msg = msgu.toString();
        msg = msg.substring(0, (msg.length() - 2));
        sender.sendMessage(msg);
        return CommandResult.success();
    }

    @Command(struct = "chatgroup spy", perms = "chatgroup.spy")
    public CommandResult chatGroupSpy(Player sender) {
        // Toggles, so calling again turns spying off.
        if (Core.getPlugin().spyplayers.contains(sender)) {
            Core.getPlugin().spyplayers.remove(sender);
            sender.sendMessage(CGSOF.toChatString());
        } else {
            // A spy receives every group's member chat, whether or not the spy belongs to a group.
            Core.getPlugin().spyplayers.add(sender);
            sender.sendMessage(CGSO.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "cgs", perms = "chatgroup.spy")
    public CommandResult sChatGroupSpy(Player sender) {
        // Same toggle as chatGroupSpy under the short struct.
        if (Core.getPlugin().spyplayers.contains(sender)) {
            Core.getPlugin().spyplayers.remove(sender);
            sender.sendMessage(CGSOF.toChatString());
        } else {
            Core.getPlugin().spyplayers.add(sender);
            sender.sendMessage(CGSO.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "chatgroup locations", perms = "chatgroup.locations")
    public CommandResult chatGroupLocations(Player sender) {
        if (Core.getPlugin().players.containsKey(sender.getUniqueId())) {
            // Positions are read once when the map is built. Because the map is a HashMap, members
            // are listed in no fixed order.
            HashMap<Player, Location> locations = Core.getPlugin().players.get(sender.getUniqueId()).getMemberLocations();
            // Each member gets one CGLM line with name, world and block coordinates filled in.
            locations.forEach((p, l) -> sender.sendMessage(CGLM.toChatString().
                    replace("%targetPlayerName%", p.getName()).
                    replace("%worldname%", l.getWorld().getName()).
                    replace("%blockX%", String.valueOf(l.getBlockX())).
                    replace("%blockY%", String.valueOf(l.getBlockY())).
                    replace("%blockZ%", String.valueOf(l.getBlockZ()))));
        } else {
            sender.sendMessage(CGNC.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "cglo", perms = "chatgroup.locations")
    public CommandResult sChatGroupLocations(Player sender) {
        // Same as chatGroupLocations under the short struct.
        if (Core.getPlugin().players.containsKey(sender.getUniqueId())) {
            HashMap<Player, Location> locations = Core.getPlugin().players.get(sender.getUniqueId()).getMemberLocations();
            locations.forEach((p, l) -> sender.sendMessage(CGLM.toChatString().
                    replace("%targetPlayerName%", p.getName()).
                    replace("%worldname%", l.getWorld().getName()).
                    replace("%blockX%", String.valueOf(l.getBlockX())).
                    replace("%blockY%", String.valueOf(l.getBlockY())).
                    replace("%blockZ%", String.valueOf(l.getBlockZ()))));
        } else {
            sender.sendMessage(CGNC.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "chatgroup disband")
    public CommandResult chatGroupDisband(Player sender) {
        if (Core.getPlugin().players.containsKey(sender.getUniqueId())) {
            // Only the owner can disband, checked by reference; other members get no reply.
            if ((Core.getPlugin().players.get(sender.getUniqueId()).owner == sender)) {
                // disbandChatGroup notifies the members first, then unmaps and clears them.
                Core.getPlugin().players.get(sender.getUniqueId()).disbandChatGroup();
            }
        }
        return CommandResult.success();
    }

    @Command(struct = "cgdi")
    public CommandResult sChatGroupDisband(Player sender) {
        // Same as chatGroupDisband under the short struct.
        if (Core.getPlugin().players.containsKey(sender.getUniqueId())) {
            if ((Core.getPlugin().players.get(sender.getUniqueId()).owner == sender)) {
                Core.getPlugin().players.get(sender.getUniqueId()).disbandChatGroup();
            }
        }
        return CommandResult.success();
    }

    @Command(struct = "chatgroup kick", params = "name")
    public CommandResult chatGroupKick(Player sender, Player target) {
        if (Core.getPlugin().players.containsKey(sender.getUniqueId())) {
            ChatGroup group = Core.getPlugin().players.get(sender.getUniqueId());

            if (group.owner == sender) {
                // Checks membership against this group's list, so a target in another group gets
                // CGKF.
                if (group.getMembers().contains(target)) {
                    // Removal comes before the kick notice, so the notice reaches only the
                    // remaining members and the target is told separately with CGKT. If the owner
                    // targets themselves, removeMember disbands the group instead.
                    group.removeMember(target);
                    group.sendMessage(CGKM.toChatString().replace("%target%", target.getName()));
                    target.sendMessage(CGKT.toChatString());
                } else {
                    sender.sendMessage(CGKF.toChatString());
                }
            } else {
                sender.sendMessage(CGOF.toChatString());
            }

        } else {
            sender.sendMessage(CGNC.toChatString());
        }
        return CommandResult.success();
    }

    @Command(struct = "cgk", params = "name")
    public CommandResult sChatGroupKick(Player sender, Player target) {
        // Same as chatGroupKick under the short struct.
        if (Core.getPlugin().players.containsKey(sender.getUniqueId())) {
            ChatGroup group = Core.getPlugin().players.get(sender.getUniqueId());

            if (group.owner == sender) {
                if (group.getMembers().contains(target)) {
                    group.removeMember(target);
                    group.sendMessage(CGKM.toChatString().replace("%target%", target.getName()));
                    target.sendMessage(CGKT.toChatString());
                } else {
                    sender.sendMessage(CGKF.toChatString());
                }
            } else {
                sender.sendMessage(CGOF.toChatString());
            }

        } else {
            sender.sendMessage(CGNC.toChatString());
        }
        return CommandResult.success();
    }
}
