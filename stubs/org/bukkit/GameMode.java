// Stand-in for the Bukkit API: the game modes the plugin uses.
package org.bukkit;

public enum GameMode {
    SURVIVAL, SPECTATOR
}
