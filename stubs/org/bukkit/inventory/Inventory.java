// Stand-in for the Bukkit API: a player's inventory or a menu, as numbered slots.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final ItemStack[] slots;
    final String title;

    public Inventory(int size, String title) {
        slots = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        if (slots[slot] != null && slots[slot].getAmount() <= 0) {
            slots[slot] = null;
        }
        return slots[slot];
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int index = 0; index < items.length; index++) {
            ItemStack item = items[index];
            int left = item.getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < slots.length && left > 0; i++) {
                    ItemStack stack = getItem(i);
                    if (pass == 1 && stack == null) {
                        stack = slots[i] = item.clone();
                        stack.setAmount(0);
                    }
                    if (item.isSimilar(stack)) {
                        // Every stack caps at 64; Bukkit uses the smaller of the material's and
                        // the inventory's limit.
                        int moved = Math.min(left, 64 - stack.getAmount());
                        stack.setAmount(stack.getAmount() + moved);
                        left -= moved;
                    }
                }
            }
            if (left > 0) {
                leftOver.put(index, item.clone());
                leftOver.get(index).setAmount(left);
            }
        }
        return leftOver;
    }

    /**
     * Returns nothing, where Bukkit returns a map of what could not be removed.
     */
    public void removeItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < slots.length && left > 0; i++) {
                ItemStack stack = getItem(i);
                if (item.isSimilar(stack)) {
                    int taken = Math.min(left, stack.getAmount());
                    stack.setAmount(stack.getAmount() - taken);
                    left -= taken;
                }
            }
        }
    }
}
