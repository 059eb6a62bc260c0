// Stand-in for the Bukkit API: a place, here with no coordinates.
package org.bukkit;

public class Location {
}
