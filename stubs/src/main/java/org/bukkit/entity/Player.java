// Stand-in of the Bukkit API's Player: a joined player whose received messages are kept, and shown
// on the server console when there is one.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    public final List<String> received = new ArrayList<>();
    public boolean online = true;
    public boolean op;

    private final String name;
    private final Location location;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPermission(String permission) {
        // The permission argument is ignored and op alone decides, unlike Bukkit, which checks the
        // named permission and its default.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        received.add(message);
        if (Bukkit.getServer().console) {
            System.out.println("[" + name + "] " + message);
        }
    }
}
