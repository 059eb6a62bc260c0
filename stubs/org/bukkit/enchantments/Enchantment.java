// Stand-in for the Bukkit API: the enchantment the plugin uses.
package org.bukkit.enchantments;

public enum Enchantment {
    DENSITY
}
