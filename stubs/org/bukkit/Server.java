// Stand-in for the Minecraft server: its players, recipes, plugin manager, scheduler and console output.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Keeps players, recipes, a plugin manager and scheduler; log prints to the given stream without
 * colour codes.
 */
public class Server {
    final Map<String, Player> players = new LinkedHashMap<>();
    final List<ShapedRecipe> recipes = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PrintStream out;

    Server(PrintStream out) {
        this.out = out;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public void log(String message) {
        out.println(message.replaceAll("\u00a7.", ""));
    }
}
