// Replacement of the command library: registers the labels of @Command methods in the server's command
// map, and runs the method whose struct matches the most leading words of a typed command.
package net.crytec.api.devin.commands;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandRegistrar {

    private final Map<String, Method> routes = new HashMap<>();
    private final Map<Method, Commandable> handlers = new HashMap<>();

    public CommandRegistrar(JavaPlugin plugin) {
    }

    public void registerCommands(Commandable commandable) {
        Method[] methods = commandable.getClass().getMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(Command.class)) {
                handlers.put(method, commandable);
                route(method.getAnnotation(Command.class).struct(), method);
            }
        }
        // an alias never takes the place of a struct of its own
        for (Method method : handlers.keySet()) {
            for (String alias : method.getAnnotation(Command.class).aliases()) {
                if (!routes.containsKey(alias)) {
                    route(alias, method);
                }
            }
        }
    }

    private void route(String words, Method method) {
        routes.put(words, method);
        String label = words.split(" ")[0];
        Bukkit.getCommandMap().register(label, new org.bukkit.command.Command() {
            @Override
            public boolean execute(CommandSender sender, String typed, String[] args) {
                return run(sender, label, args);
            }
        });
    }

    private boolean run(CommandSender sender, String label, String[] args) {
        int depth = args.length;
        Method method = routes.get(words(label, args, depth));
        while (method == null && depth > 0) {
            method = routes.get(words(label, args, --depth));
        }
        if (method == null) {
            return false;
        }
        Command command = method.getAnnotation(Command.class);
        if (!command.perms().isEmpty() && !sender.hasPermission(command.perms())) {
            sender.sendMessage("§cYou don't have permission to use this command.");
            return true;
        }
        String[] rest = Arrays.copyOfRange(args, depth, args.length);
        if (rest.length < command.params().length) {
            sender.sendMessage("§cUsage: /" + command.struct() + " <" + String.join("> <", command.params()) + ">");
            return true;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        values[0] = sender;
        for (int i = 1; i < types.length; i++) {
            if (types[i] == ArgumentStream.class) {
                values[i] = new ArgumentStream(Arrays.copyOfRange(rest, i - 1, rest.length));
            } else if (types[i] == Player.class) {
                values[i] = Bukkit.getPlayerExact(rest[i - 1]);
            }
        }
        try {
            method.invoke(handlers.get(method), values);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static String words(String label, String[] args, int depth) {
        StringBuilder words = new StringBuilder(label);
        for (int i = 0; i < depth; i++) {
            words.append(' ').append(args[i]);
        }
        return words.toString();
    }
}
