// Stand-in for the Bukkit API: an item's display name, lore and enchantments.
package org.bukkit.inventory.meta;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private HashMap<Enchantment, Integer> enchants = new HashMap<>();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    /**
     * Always stores and returns true; Bukkit refuses an out-of-range level unless the flag is set,
     * and returns false if nothing changed.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        enchants.put(enchantment, level);
        return true;
    }

    List<Object> key() {
        return Arrays.asList(getClass(), displayName, lore, enchants);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && key().equals(meta.key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.enchants = new HashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
