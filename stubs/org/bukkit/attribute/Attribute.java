// Stand-in for the Bukkit API: the attribute the plugin uses.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH
}
