// Stand-in for the Minecraft server's console: starts the plugin that plugin.yml names, then plays the
// server from the lines on standard input until stop or their end (README.md lists them).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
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

public class Console implements CommandSender {
    private final Server server;
    private final JavaPlugin plugin;
    private final Map<String, Map<String, String>> commands;

    public Console(File folder, PrintStream out) throws Exception {
        server = new Server(out);
        Bukkit.setServer(server);
        Map<String, Object> description;
        try (InputStream in = Console.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        commands = (Map<String, Map<String, String>>) description.get("commands");
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(server, name, new File(folder, "plugins/" + name));
    }

    public static void main(String[] args) throws Exception {
        new Console(new File(args.length > 0 ? args[0] : "server"), System.out)
                .run(new BufferedReader(new InputStreamReader(System.in)));
    }

    public void run(BufferedReader in) throws IOException {
        plugin.onEnable();
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                handle(line.trim().split("\\s+"));
                // The action bar is cleared after every line, so info shows only what scheduled
                // tasks sent since; in Minecraft the bar fades with time instead.
                server.players.values().forEach(player -> player.actionBar = null);
                // Scheduled tasks get one run after each line, instead of running on Bukkit's 20
                // ticks per second.
                server.getScheduler().runTasks();
            } catch (RuntimeException e) {
                server.log("Error: " + e.getMessage());
            }
        }
        plugin.onDisable();
    }

    private void handle(String[] words) {
        if (words[0].equals("join")) {
            Player player = server.players.computeIfAbsent(words[1].toLowerCase(),
                    key -> new Player(UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes()), words[1]));
            player.online = true;
            server.log(player.getName() + " joined the game");
            server.getPluginManager().callEvent(new PlayerJoinEvent(player));
            return;
        }
        Player player = words.length > 1 ? Bukkit.getPlayer(words[1]) : null;
        if (player == null && List.of("quit", "op", "as", "die", "use", "craft", "click", "info").contains(words[0])) {
            server.log("No such player online");
            return;
        }
        switch (words[0]) {
            case "" -> { }
            case "quit" -> {
                player.online = false;
                player.closeInventory();
                server.log(player.getName() + " left the game");
            }
            case "op" -> {
                player.setOp(true);
                server.log("Made " + player.getName() + " a server operator");
            }
            case "as" -> command(player, Arrays.copyOfRange(words, 2, words.length));
            case "die" -> {
                server.getPluginManager().callEvent(new PlayerDeathEvent(player));
                server.log(player.getName() + " died");
                player.setHealth(player.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
            }
            case "use" -> server.getPluginManager().callEvent(
                    new PlayerInteractEvent(player, player.getInventory().getItem(Integer.parseInt(words[2]))));
            case "craft" -> craft(player, Arrays.copyOfRange(words, 2, 11));
            case "click" -> {
                InventoryView view = player.getOpenInventory();
                if (view != null) {
                    ItemStack item = view.getTopInventory().getItem(Integer.parseInt(words[2]));
                    server.getPluginManager().callEvent(new InventoryClickEvent(view, player, item));
                }
            }
            case "info" -> {
                server.log(player.getName() + ": " + player.getGameMode() + ", health " + player.getHealth() + " of "
                        + player.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
                list("  ", player.getInventory());
                if (player.getOpenInventory() != null) {
                    server.log("  menu " + player.getOpenInventory().getTitle());
                    list("    ", player.getOpenInventory().getTopInventory());
                }
                if (player.actionBar != null) {
                    server.log("  action bar: " + player.actionBar);
                }
            }
            default -> command(this, words);
        }
    }

    /** Only commands that plugin.yml declares reach onCommand; false sends the usage. */
    private void command(CommandSender sender, String[] words) {
        Map<String, String> declared = commands.get(words[0]);
        if (declared == null) {
            sender.sendMessage("Unknown command");
        } else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            // The usage is sent as written; Bukkit would first replace <command> in it with the
            // label typed.
            sender.sendMessage(declared.get("usage"));
        }
    }

    private void craft(Player player, String[] grid) {
        List<Material> materials = Arrays.stream(grid).map(Material::valueOf).toList();
        for (ShapedRecipe recipe : server.recipes) {
            List<Material> shape = new ArrayList<>();
            for (char key : String.join("", recipe.getShape()).toCharArray()) {
                shape.add(recipe.getIngredientMap().get(key));
            }
            if (shape.equals(materials)) {
                player.getInventory().addItem(recipe.getResult());
                server.log(player.getName() + " crafted " + recipe.getResult().getType());
                return;
            }
        }
        server.log("No recipe matches");
    }

    private void list(String indent, Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                server.log(indent + "slot " + slot + ": " + item);
            }
        }
    }

    @Override
    public void sendMessage(String message) {
        server.log(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
