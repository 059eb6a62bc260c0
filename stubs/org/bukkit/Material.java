// Stand-in for the Bukkit API: the materials the plugin uses.
package org.bukkit;

public enum Material {
    BEACON, NETHER_STAR, PLAYER_HEAD, SOUL_LANTERN, SOUL_SAND
}
