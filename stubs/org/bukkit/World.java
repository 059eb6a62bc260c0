// Stand-in for the Bukkit API: the world, where a dropped item is only reported.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.getServer().log("Dropped " + item);
    }
}
