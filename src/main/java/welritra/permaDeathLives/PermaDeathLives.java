/*
 * Tracks each player's lives, a permanent maximum health and a record of players who ran out of
 * lives, for a Bukkit server plugin. The three states are loaded from YAML files in onEnable;
 * lives and health are held in maps, and dead players are edited straight in their config. Deaths
 * lower lives and switch a player to spectator at zero. Commands read and adjust lives and trade
 * lives for Permanent Heart items and health back for lives. A crafted Revive Beacon opens a menu
 * of dead players, and clicking one revives them. Custom items are recognised by isSimilar against
 * freshly built templates, so the create methods define what counts as each item.
 */
package welritra.permaDeathLives;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class PermaDeathLives extends JavaPlugin implements Listener {

    /**
     * A UUID with no entry is read as 10 lives in every lookup. The map is written to
     * playerdata.yml only in onDisable, so changes since the last enable reach the file only on a
     * normal shutdown.
     */
    private HashMap<UUID, Integer> livesMap = new HashMap<>();
    /**
     * A missing entry is read as 20.0 max health; unlike lives, every change here is also saved to
     * the file at once.
     */
    private HashMap<UUID, Double> permanentHealthMap = new HashMap<>();
    private File playerDataFile;
    private FileConfiguration playerData;
    private File deadPlayersFile;
    /**
     * Maps a UUID string to the player's name at death; revive removes the key, and the menu reads
     * the name for offline players.
     */
    private FileConfiguration deadPlayersData;
    private File permanentHealthFile;
    private FileConfiguration permanentHealthData;

    /**
     * Flipped by /togglelives and kept only in memory, so each enable starts with the display on.
     */
    private boolean actionBarEnabled = true;

    @Override
    public void onEnable() {
        // Load player data
        playerDataFile = new File(getDataFolder(), "playerdata.yml");
        if (!playerDataFile.exists()) {
            playerDataFile.getParentFile().mkdirs();
            // Copies the bundled default file from the plugin jar without overwriting an existing
            // one.
            saveResource("playerdata.yml", false);
        }
        playerData = YamlConfiguration.loadConfiguration(playerDataFile);
        for (String key : playerData.getKeys(false)) {
            // Every top-level key must be a UUID string; UUID.fromString throws on any other key
            // and stops the enable.
            UUID uuid = UUID.fromString(key);
            int lives = playerData.getInt(key);
            livesMap.put(uuid, lives);
        }

        // Load dead players data
        deadPlayersFile = new File(getDataFolder(), "deadplayers.yml");
        if (!deadPlayersFile.exists()) {
            deadPlayersFile.getParentFile().mkdirs();
            saveResource("deadplayers.yml", false);
        }
        deadPlayersData = YamlConfiguration.loadConfiguration(deadPlayersFile);

        // Load permanent health data
        permanentHealthFile = new File(getDataFolder(), "permanenthealth.yml");
        if (!permanentHealthFile.exists()) {
            permanentHealthFile.getParentFile().mkdirs();
            try {
                // The health file is created empty rather than copied from the jar, since every
                // entry is added at runtime.
                permanentHealthFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                getLogger().severe("Could not create permanenthealth.yml file!");
                // Returning here skips event registration, the recipe and the action bar timer, so
                // the plugin then answers commands only.
                return;
            }
        }
        permanentHealthData = YamlConfiguration.loadConfiguration(permanentHealthFile);
        for (String key : permanentHealthData.getKeys(false)) {
            UUID uuid = UUID.fromString(key);
            double health = permanentHealthData.getDouble(key);
            permanentHealthMap.put(uuid, health);
        }


        // Register events
        getServer().getPluginManager().registerEvents(this, this);

        // Register custom recipe
        registerReviveBeaconRecipe();

        // Show each online player their lives in the action bar every second, while enabled
        getServer().getScheduler().runTaskTimer(this, () -> {
            if (actionBarEnabled) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // Players without an entry see the default of 10.
                    int lives = livesMap.getOrDefault(player.getUniqueId(), 10);
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.YELLOW + "Lives: " + lives));
                }
            }
        }, 0L, 20L);
    }

    @Override
    public void onDisable() {
        // Save player data
        for (UUID uuid : livesMap.keySet()) {
            // Only map entries are written; keys loaded at enable were put into the map, so none
            // are dropped.
            playerData.set(uuid.toString(), livesMap.get(uuid));
        }
        try {
            playerData.save(playerDataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Save dead players data
        try {
            // Dead player entries are already edited in the config itself, so only a save is
            // needed.
            deadPlayersData.save(deadPlayersFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Save permanent health data
        for (UUID uuid : permanentHealthMap.keySet()) {
            permanentHealthData.set(uuid.toString(), permanentHealthMap.get(uuid));
        }
        try {
            permanentHealthData.save(permanentHealthFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        if (permanentHealthMap.containsKey(uuid)) {
            double health = permanentHealthMap.get(uuid);
            // Only players with a stored value get it; others keep the server's normal max health.
            // Current health is then filled to the new maximum.
            player.getAttribute(Attribute.MAX_HEALTH).setBaseValue(health);
            player.setHealth(health);
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        UUID uuid = player.getUniqueId();
        // A first death for a player with no entry gives 10 - 1 = 9.
        int lives = livesMap.getOrDefault(uuid, 10) - 1;
        livesMap.put(uuid, lives);

        // The less-or-equal check also catches negative counts, for example a death after
        // /setlives 0 gives -1 and spectator mode.
        if (lives <= 0) {
            player.setGameMode(GameMode.SPECTATOR);
            player.sendMessage(ChatColor.RED + "You have run out of lives! You are now in spectator mode.");
            // The name is kept so the revive menu can label the player while offline.
            deadPlayersData.set(uuid.toString(), player.getName());
            try {
                deadPlayersData.save(deadPlayersFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            player.sendMessage(ChatColor.YELLOW + "You have " + lives + " lives remaining.");
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Each branch returns true once handled; an unmatched name falls through to false.
        if (command.getName().equalsIgnoreCase("lives")) {
            if (args.length == 0) {
                if (sender instanceof Player) {
                    Player player = (Player) sender;
                    int lives = livesMap.getOrDefault(player.getUniqueId(), 10);
                    player.sendMessage(ChatColor.YELLOW + "You have " + lives + " lives remaining.");
                } else {
                    sender.sendMessage("Usage: /lives <player>");
                }
            } else {
                // Bukkit.getPlayer by name finds only online players.
                Player target = Bukkit.getPlayer(args[0]);
                if (target != null) {
                    int lives = livesMap.getOrDefault(target.getUniqueId(), 10);
                    sender.sendMessage(target.getName() + " has " + lives + " lives remaining.");
                } else {
                    sender.sendMessage("Player not found.");
                }
            }
            return true;
        } else if (command.getName().equalsIgnoreCase("addlives")) {
            if (!sender.hasPermission("permadeath.admin")) {
                sender.sendMessage("You do not have permission to use this command.");
                return true;
            }
            if (args.length < 2) {
                sender.sendMessage("Usage: /addlives <player> <amount>");
                return true;
            }
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                sender.sendMessage("Player not found.");
                return true;
            }
            try {
                int amount = Integer.parseInt(args[1]);
                // A negative amount is accepted, so this also removes lives, for example 10 + -3 =
                // 7; no lower bound is applied and the game mode is not changed here.
                int lives = livesMap.getOrDefault(target.getUniqueId(), 10) + amount;
                livesMap.put(target.getUniqueId(), lives);
                sender.sendMessage("Added " + amount + " lives to " + target.getName() + ". They now have " + lives + " lives.");
            } catch (NumberFormatException e) {
                sender.sendMessage("Invalid number.");
            }
            return true;
        } else if (command.getName().equalsIgnoreCase("setlives")) {
            if (!sender.hasPermission("permadeath.admin")) {
                sender.sendMessage("You do not have permission to use this command.");
                return true;
            }
            if (args.length < 2) {
                sender.sendMessage("Usage: /setlives <player> <amount>");
                return true;
            }
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                sender.sendMessage("Player not found.");
                return true;
            }
            try {
                int amount = Integer.parseInt(args[1]);
                // The value is stored as given; a count of 0 or less only takes effect at the next
                // death.
                livesMap.put(target.getUniqueId(), amount);
                sender.sendMessage("Set " + target.getName() + "'s lives to " + amount + ".");
            } catch (NumberFormatException e) {
                sender.sendMessage("Invalid number.");
            }
            return true;
        } else if (command.getName().equalsIgnoreCase("togglelives")) {
            if (!sender.hasPermission("permadeath.admin")) {
                sender.sendMessage("You do not have permission to use this command.");
                return true;
            }
            actionBarEnabled = !actionBarEnabled;
            sender.sendMessage(ChatColor.YELLOW + "Action bar lives display is now " + (actionBarEnabled ? "enabled" : "disabled") + ".");
            return true;
        } else if (command.getName().equalsIgnoreCase("withdraw")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("Only players can use this command.");
                return true;
            }
            Player player = (Player) sender;
            if (args.length < 1) {
                player.sendMessage("Usage: /withdraw <amount>");
                return true;
            }
            try {
                int amount = Integer.parseInt(args[0]);
                // Zero and negative amounts are rejected so lives cannot be raised through this
                // path.
                if (amount <= 0) {
                    player.sendMessage(ChatColor.RED + "Invalid number.");
                    return true;
                }
                int lives = livesMap.getOrDefault(player.getUniqueId(), 10);
                // Withdrawing every life is allowed and leaves 0; the player keeps the current
                // game mode until the next death.
                if (amount > lives) {
                    player.sendMessage(ChatColor.RED + "You do not have enough lives.");
                    return true;
                }
                livesMap.put(player.getUniqueId(), lives - amount);
                // addItem returns the stacks that did not fit, and each is dropped at the player's
                // feet so none of the paid lives is lost.
                for (ItemStack leftOver : player.getInventory().addItem(createPermanentHeart(amount)).values()) {
                    player.getWorld().dropItemNaturally(player.getLocation(), leftOver);
                }
                player.sendMessage(ChatColor.GREEN + "You have withdrawn " + amount + " lives and received " + amount + " Permanent Hearts.");
            } catch (NumberFormatException e) {
                player.sendMessage(ChatColor.RED + "Invalid number.");
            }
            return true;
        } else if (command.getName().equalsIgnoreCase("unwithdraw")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("Only players can use this command.");
                return true;
            }
            Player player = (Player) sender;
            if (args.length < 1) {
                player.sendMessage("Usage: /unwithdraw <amount>");
                return true;
            }
            try {
                int amount = Integer.parseInt(args[0]);
                if (amount <= 0) {
                    player.sendMessage(ChatColor.RED + "Invalid number.");
                    return true;
                }
                double currentHealth = permanentHealthMap.getOrDefault(player.getUniqueId(), 20.0);
                // Each life costs 2 max health, the same amount a Permanent Heart gives.
                double healthToConvert = amount * 2;

                // At least 2 max health must remain; from the default 20, amount 9 leaves 2 and is
                // allowed, while amount 10 leaves 0 and is refused.
                if (currentHealth - healthToConvert < 2) {
                    player.sendMessage(ChatColor.RED + "You must maintain at least 2 health!");
                    return true;
                }

                double newHealth = currentHealth - healthToConvert;
                int lives = livesMap.getOrDefault(player.getUniqueId(), 10) + amount;

                permanentHealthMap.put(player.getUniqueId(), newHealth);
                livesMap.put(player.getUniqueId(), lives);
                // Lowering the maximum comes first, then current health is cut down to the new
                // maximum if it was above it.
                player.getAttribute(Attribute.MAX_HEALTH).setBaseValue(newHealth);
                if (player.getHealth() > newHealth) {
                    player.setHealth(newHealth);
                }
                // Saved at once so the converted health holds even if onDisable never runs.
                permanentHealthData.set(player.getUniqueId().toString(), newHealth);
                try {
                    permanentHealthData.save(permanentHealthFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                player.sendMessage(ChatColor.GREEN + "Converted " + healthToConvert + " health into " + amount + " lives!");

            } catch (NumberFormatException e) {
                player.sendMessage(ChatColor.RED + "Invalid number.");
            }
            return true;
        }
        return false;
    }

    /**
     * Template for both the crafting result and the click check; isSimilar compares type and meta,
     * so changing the name or lore here stops older beacons from matching.
     */
    private ItemStack createReviveBeacon() {
        ItemStack reviveBeacon = new ItemStack(Material.BEACON);
        ItemMeta meta = reviveBeacon.getItemMeta();
        meta.setDisplayName(ChatColor.GOLD + "Revive Beacon");
        meta.setLore(Arrays.asList(ChatColor.GRAY + "A single-use item to revive a permanently dead player.", ChatColor.GRAY + "Right-click to open the revive menu."));
        reviveBeacon.setItemMeta(meta);
        return reviveBeacon;
    }

    private ItemStack createPermanentHeart(int amount) {
        // The amount only sets the stack size; each item in the stack gives 2 health when used.
        ItemStack permanentHeart = new ItemStack(Material.SOUL_LANTERN, amount);
        ItemMeta meta = permanentHeart.getItemMeta();
        meta.setDisplayName(ChatColor.RED + "Permanent Heart");
        meta.setLore(Arrays.asList(ChatColor.GRAY + "A single-use item to increase your maximum health by 2.", ChatColor.GRAY + "Right-click to use."));
        // The enchantment is added with level restrictions ignored, and it is part of the meta
        // that isSimilar compares.
        meta.addEnchant(Enchantment.DENSITY, 1, true);
        permanentHeart.setItemMeta(meta);
        return permanentHeart;
    }

    private void registerReviveBeaconRecipe() {
        // The recipe key is namespaced to this plugin, and its result is the beacon template.
        ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(this, "revive_beacon"), createReviveBeacon());
        // Soul sand in the corners, nether stars on the four edges and a beacon in the centre.
        recipe.shape("ABA", "BCB", "ABA");
        recipe.setIngredient('A', Material.SOUL_SAND);
        recipe.setIngredient('B', Material.NETHER_STAR);
        recipe.setIngredient('C', Material.BEACON);
        Bukkit.addRecipe(recipe);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        ItemStack item = event.getItem();
        // isSimilar ignores stack size, so a held stack of any count matches; the beacon is
        // checked before the heart.
        if (item != null && item.isSimilar(createReviveBeacon())) {
            // Cancelling stops the default use of the held item, such as placing the beacon.
            event.setCancelled(true);
            openReviveGUI(event.getPlayer());
        } else if (item != null && item.isSimilar(createPermanentHeart(1))) {
            event.setCancelled(true);
            Player player = event.getPlayer();
            // One item is used per click; a stack of 1 becomes empty.
            item.setAmount(item.getAmount() - 1);

            double currentHealth = permanentHealthMap.getOrDefault(player.getUniqueId(), 20.0);
            // Adds 2 to the stored or default maximum, so a first use gives 20 + 2 = 22, with no
            // upper limit.
            double newHealth = currentHealth + 2;
            permanentHealthMap.put(player.getUniqueId(), newHealth);
            player.getAttribute(Attribute.MAX_HEALTH).setBaseValue(newHealth);
            // The player is fully healed to the new maximum.
            player.setHealth(newHealth);

            // Save to file immediately
            permanentHealthData.set(player.getUniqueId().toString(), newHealth);
            try {
                permanentHealthData.save(permanentHealthFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            player.sendMessage(ChatColor.GREEN + "You have gained 2 permanent health! Your max health is now " + newHealth + ".");
        }
    }

    private void openReviveGUI(Player player) {
        // The title also marks the menu in onInventoryClick, so both strings must match. With 27
        // slots, heads that no longer fit are left out because addItem's leftovers are ignored.
        Inventory gui = Bukkit.createInventory(null, 27, ChatColor.RED + "Revive a Player");
        for (Player target : Bukkit.getOnlinePlayers()) {
            // Both conditions are needed: a spectator who is not recorded as dead is not listed.
            if (target.getGameMode() == GameMode.SPECTATOR && deadPlayersData.contains(target.getUniqueId().toString())) {
                ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
                SkullMeta meta = (SkullMeta) skull.getItemMeta();
                meta.setOwningPlayer(target);
                meta.setDisplayName(ChatColor.YELLOW + target.getName());
                skull.setItemMeta(meta);
                gui.addItem(skull);
            }
        }
        // Online dead spectators were already added by the loop above. This loop adds only recorded
        // dead players who are offline, using the name stored at death.
        for (String uuidString : deadPlayersData.getKeys(false)) {
            UUID uuid = UUID.fromString(uuidString);
            // getPlayer on the offline handle returns null when the player is not online, which
            // selects the second set of heads.
            Player target = Bukkit.getOfflinePlayer(uuid).getPlayer();
            if (target == null || !target.isOnline()) {
                ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
                SkullMeta meta = (SkullMeta) skull.getItemMeta();
                // The offline handle supplies the skin, while the label comes from the name stored
                // at death.
                meta.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
                meta.setDisplayName(ChatColor.YELLOW + deadPlayersData.getString(uuidString));
                skull.setItemMeta(meta);
                gui.addItem(skull);
            }
        }
        player.openInventory(gui);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The menu is found by its title alone, so any inventory with the same title is handled
        // here.
        if (event.getView().getTitle().equals(ChatColor.RED + "Revive a Player")) {
            // Every click is cancelled so heads cannot be taken out of the menu.
            event.setCancelled(true);
            ItemStack clickedItem = event.getCurrentItem();
            if (clickedItem != null && clickedItem.getType() == Material.PLAYER_HEAD) {
                SkullMeta meta = (SkullMeta) clickedItem.getItemMeta();
                // The head's owner is looked up by name among online players, so an offline dead
                // player gives null and the click only closes the menu.
                Player target = Bukkit.getPlayer(meta.getOwningPlayer().getName());
                if (target != null && target.getGameMode() == GameMode.SPECTATOR) {
                    // A revive always sets 5 lives, whatever the count was before.
                    livesMap.put(target.getUniqueId(), 5); // Revive with 5 lives
                    target.setGameMode(GameMode.SURVIVAL);
                    // Health is set to the smaller of 20 and the max health base value, for
                    // example 20 for a player with 22 max health.
                    target.setHealth(Math.min(20.0, target.getAttribute(Attribute.MAX_HEALTH).getBaseValue()));
                    target.sendMessage(ChatColor.GREEN + "You have been revived by " + event.getWhoClicked().getName() + "!");
                    // Setting null removes the UUID key, so the player drops out of the menu.
                    deadPlayersData.set(target.getUniqueId().toString(), null);
                    try {
                        deadPlayersData.save(deadPlayersFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // removeItem takes one item matching the beacon template from the clicker's
                    // inventory.
                    event.getWhoClicked().getInventory().removeItem(createReviveBeacon());
                }
                // The menu closes after any head click, whether a revive happened or not.
                event.getWhoClicked().closeInventory();
            }
        }
    }



}
