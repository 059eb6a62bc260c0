// Stand-in for the Bukkit API: static access to the stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ShapedRecipe;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Only an exact name, ignoring case, matches; Bukkit also matches a name prefix.
     */
    public static Player getPlayer(String name) {
        for (Player player : getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (Player player : server.players.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return new OfflinePlayer(uuid, null);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values().stream().filter(Player::isOnline).toList();
    }

    /**
     * Owner is ignored; Bukkit makes it the holder.
     */
    public static Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }

    public static void addRecipe(ShapedRecipe recipe) {
        server.recipes.add(recipe);
    }
}
