// Stand-in for the Bukkit API: a player head's meta, with the player it shows.
package org.bukkit.inventory.meta;

import java.util.Arrays;
import java.util.List;

import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    public OfflinePlayer getOwningPlayer() {
        return owner;
    }

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    List<Object> key() {
        return Arrays.asList(super.key(), owner == null ? null : owner.getUniqueId());
    }
}
