// Stand-in for the Bukkit API: a key in the plugin's namespace.
package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class NamespacedKey {
    private final String key;

    public NamespacedKey(JavaPlugin plugin, String key) {
        this.key = plugin.getName().toLowerCase() + ":" + key;
    }

    @Override
    public String toString() {
        return key;
    }
}
