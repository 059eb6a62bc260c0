// Stand-in for the Minecraft server's console: starts the plugin that plugin.yml names, then plays the
// server from the lines read on standard input until stop or the end of input (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {
    private final Server server;
    private final JavaPlugin plugin;
    private final Map<String, Map<String, Object>> commands;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            server.log(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** Loads the main class that plugin.yml names, with its data folder in folder/plugins. */
    @SuppressWarnings("unchecked")
    public Console(File folder, PrintStream out) throws Exception {
        server = new Server(out);
        Bukkit.setServer(server);
        Map<String, Object> description;
        try (InputStream in = Console.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        commands = (Map<String, Map<String, Object>>) description.get("commands");
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(folder, "plugins/" + name));
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File(args.length > 0 ? args[0] : "server"), System.out);
        console.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    public void run(BufferedReader in) throws IOException {
        plugin.onEnable();
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                handle(line.trim().split("\\s+"));
                server.players.values().forEach(player -> player.actionBar = null);
                server.getScheduler().runTasks();
            } catch (RuntimeException e) {
                server.log("Error: " + e.getMessage());
            }
        }
        plugin.onDisable();
    }

    private void handle(String[] words) {
        switch (words[0]) {
            case "" -> { }
            case "join" -> join(words[1]);
            case "quit" -> {
                Player player = player(words[1]);
                player.online = false;
                player.closeInventory();
                server.log(player.getName() + " left the game");
            }
            case "op" -> {
                player(words[1]).setOp(true);
                server.log("Made " + words[1] + " a server operator");
            }
            case "as" -> command(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
            case "die" -> {
                Player player = player(words[1]);
                server.getPluginManager().callEvent(new PlayerDeathEvent(player));
                server.log(player.getName() + " died");
                player.setHealth(player.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
            }
            case "use" -> {
                Player player = player(words[1]);
                ItemStack item = player.getInventory().getItem(Integer.parseInt(words[2]));
                server.getPluginManager().callEvent(new PlayerInteractEvent(player, item));
            }
            case "craft" -> craft(player(words[1]), Arrays.copyOfRange(words, 2, 11));
            case "click" -> {
                Player player = player(words[1]);
                InventoryView view = player.getOpenInventory();
                if (view == null) {
                    server.log(player.getName() + " has no menu open");
                    return;
                }
                ItemStack item = view.getTopInventory().getItem(Integer.parseInt(words[2]));
                server.getPluginManager().callEvent(new InventoryClickEvent(view, player, item));
            }
            case "info" -> info(player(words[1]));
            default -> command(console, words);
        }
    }

    /** A name keeps one UUID, made from the name as an offline-mode server does. */
    private void join(String name) {
        Player player = server.players.computeIfAbsent(name.toLowerCase(),
                key -> new Player(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        player.online = true;
        server.log(player.getName() + " joined the game");
        server.getPluginManager().callEvent(new PlayerJoinEvent(player));
    }

    private Player player(String name) {
        Player player = Bukkit.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** Runs a command that plugin.yml declares; when onCommand returns false, the sender gets its usage. */
    private void command(CommandSender sender, String[] words) {
        String label = words[0].toLowerCase();
        Map<String, Object> declared = commands.get(label);
        if (declared == null) {
            sender.sendMessage("Unknown command");
        } else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(String.valueOf(declared.get("usage")));
        }
    }

    /** The grid is read row by row; a recipe matches when its rows hold the same materials. */
    private void craft(Player player, String[] grid) {
        List<Material> materials = new ArrayList<>();
        for (String name : grid) {
            materials.add(Material.valueOf(name.toUpperCase()));
        }
        for (ShapedRecipe recipe : server.recipes) {
            List<Material> shape = new ArrayList<>();
            for (String row : recipe.getShape()) {
                for (char key : row.toCharArray()) {
                    shape.add(recipe.getIngredientMap().get(key));
                }
            }
            if (shape.equals(materials)) {
                player.getInventory().addItem(recipe.getResult());
                server.log(player.getName() + " crafted " + recipe.getResult().getType());
                return;
            }
        }
        server.log("No recipe matches");
    }

    private void info(Player player) {
        server.log(player.getName() + ": " + player.getGameMode() + ", health " + player.getHealth() + " of "
                + player.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
        items("  ", player.getInventory());
        if (player.getOpenInventory() != null) {
            server.log("  menu " + player.getOpenInventory().getTitle());
            items("    ", player.getOpenInventory().getTopInventory());
        }
        if (player.actionBar != null) {
            server.log("  action bar: " + player.actionBar);
        }
    }

    private void items(String indent, Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                server.log(indent + "slot " + slot + ": " + item.getType() + " x" + item.getAmount() + " "
                        + item.getItemMeta().getDisplayName());
            }
        }
    }
}
