// Stand-in for the Bukkit API: a player on the stand-in server.
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player extends OfflinePlayer implements CommandSender {
    public boolean online;
    public String actionBar;
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private final AttributeInstance maxHealth = new AttributeInstance(20);
    private final Inventory inventory = new Inventory(36, null);
    private InventoryView openInventory;
    private final Spigot spigot = new Spigot();

    public Player(UUID uuid, String name) {
        super(uuid, name);
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Every permission follows op status; in Bukkit each permission has its own default, and
        // non-ops can hold some.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().log("[" + getName() + "] " + message);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health > maxHealth.getBaseValue()) {
            throw new IllegalArgumentException("Health must be at most " + maxHealth.getBaseValue());
        }
        this.health = health;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return maxHealth;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        // Null when no menu is open; Bukkit instead returns the player's own inventory view.
        return openInventory;
    }

    public InventoryView openInventory(Inventory menu) {
        return openInventory = new InventoryView(menu);
    }

    public void closeInventory() {
        // Bukkit would also fire an InventoryCloseEvent; this does not.
        openInventory = null;
    }

    public World getWorld() {
        return new World();
    }

    public Location getLocation() {
        return new Location();
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            if (type == ChatMessageType.ACTION_BAR) {
                actionBar = BaseComponent.toPlainText(components);
            } else {
                Player.this.sendMessage(BaseComponent.toLegacyText(components));
            }
        }
    }
}
