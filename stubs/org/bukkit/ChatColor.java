// Stand-in for the Bukkit API: the chat colours the plugin uses, written as legacy colour codes.
package org.bukkit;

public enum ChatColor {
    RED('c'), YELLOW('e'), GREEN('a'), GOLD('6'), GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
