// Stand-in for the Bukkit API: a 3x3 crafting recipe, rows of ingredient keys.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new HashMap<>();
    private String[] shape;

    /**
     * The key is dropped here; Bukkit keeps it for getKey.
     */
    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.result = result.clone();
    }

    public ShapedRecipe shape(String... shape) {
        this.shape = shape;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    public String[] getShape() {
        return shape;
    }

    public Map<Character, Material> getIngredientMap() {
        return ingredients;
    }

    public ItemStack getResult() {
        return result.clone();
    }
}
