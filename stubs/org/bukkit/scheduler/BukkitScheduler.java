// Stand-in for the Bukkit API: keeps repeating tasks, which the console runs once a line.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Runnable> tasks = new ArrayList<>();

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(task);
    }

    public void runTasks() {
        tasks.forEach(Runnable::run);
    }
}
