// Stand-in for a Bukkit server, written for the HatGUI plug-in: it loads the plug-in from plugin.yml,
// hands it its command and fires the events it listens for, driven by the typed lines of shared/JOBS.md.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
	private final PluginManager pluginManager = new PluginManager();
	private final Logger logger = Logger.getAnonymousLogger();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final CommandSender console = new CommandSender("console") {
		@Override
		public boolean hasPermission(String node) {
			return true;
		}
	};
	private JavaPlugin plugin;

	public Server() {
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + ChatColor.stripColor(record.getMessage()));
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(System.out);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	/** Loads the plug-in, then runs the typed lines of standard input until it ends. */
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			server.handle(line);
		}
	}

	/** Makes this the server, creates the class that plugin.yml names as main and enables it. */
	public void load() throws ReflectiveOperationException {
		Bukkit.setServer(this);
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public Map<String, Object> getDescription() {
		return description;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Logger getLogger() {
		return logger;
	}

	/** Runs "name args…" if plugin.yml has that command (any case); what the plug-in throws is logged. */
	public void dispatchCommand(CommandSender sender, String commandLine) {
		// Bukkit's dispatchCommand returns whether a command ran; this stub returns nothing.
		String[] words = commandLine.split(" +");
		// Only the names under commands are matched, never their aliases, unlike Bukkit, which
		// also dispatches the aliases listed in plugin.yml.
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			if (name.toString().equalsIgnoreCase(words[0])) {
				try {
					plugin.onCommand(sender, new Command(name.toString()), words[0], Arrays.copyOfRange(words, 1, words.length));
				} catch (RuntimeException e) {
					logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + plugin.getName(), e);
				}
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	/** One typed line of shared/JOBS.md; a line that can't be read gets a one-line answer. */
	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words.length > 1 && words[1].startsWith("/")) {
				CommandSender sender = words[0].equals("console") ? console : player(words[0]);
				dispatchCommand(sender, line.substring(line.indexOf('/') + 1).trim());
			} else if (words[0].equals("join")) {
				if (!players.containsKey(words[1])) {
					players.put(words[1], new Player(words[1]));
				}
				cancelled(new PlayerJoinEvent(players.get(words[1])));
			} else if (!words[0].isEmpty()) {
				step(words, player(words[1]));
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			System.out.println("Can't do \"" + line.trim() + "\": " + e.getMessage());
		}
	}

	private Player player(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException("no player " + name);
		}
		return players.get(name);
	}

	private void step(String[] words, Player player) {
		PlayerInventory inventory = player.getInventory();
		switch (words[0]) {
		case "perm":
			player.addPermission(words[2]);
			break;
		case "hold":
			player.setItemInHand(item(words));
			break;
		case "use":
			cancelled(new PlayerInteractEvent(player, Action.valueOf(words[2]), inventory.getItem(0)));
			break;
		case "click":
			Inventory menu = player.getOpenInventory();
			if (menu == null) {
				throw new IllegalArgumentException(player.getName() + " has no menu open");
			}
			int slot = Integer.parseInt(words[2]);
			Inventory clicked = menu;
			if (slot >= menu.getSize()) { //past the menu's slots come P's own
				clicked = inventory;
				slot -= menu.getSize();
			}
			cancelled(new InventoryClickEvent(player, menu, clicked, slot, SlotType.CONTAINER, clicked.getItem(slot)));
			break;
		case "armor":
			ItemStack helmet = inventory.getHelmet();
			if (!cancelled(new InventoryClickEvent(player, inventory, inventory, 39, SlotType.ARMOR, helmet)) && helmet != null) {
				inventory.setHelmet(null);
				give(inventory, helmet);
			}
			break;
		case "pickup":
			Item drop = new Item(item(words));
			if (!cancelled(new PlayerPickupItemEvent(player, drop))) {
				give(inventory, drop.getItemStack());
				drop.remove();
			}
			System.out.println(drop.isDead() ? "The dropped item is removed" : "The dropped item stays, pickup delay " + drop.getPickupDelay());
			break;
		case "show":
			Inventory open = player.getOpenInventory();
			System.out.println(open == null ? "No menu open" : "Menu \"" + ChatColor.stripColor(open.getName()) + "\"");
			print(open);
			System.out.println("Helmet: " + describe(inventory.getHelmet()));
			System.out.println("Inventory:");
			print(inventory);
			break;
		default:
			throw new IllegalArgumentException("unknown line");
		}
	}

	private boolean cancelled(Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			System.out.println("The event is cancelled");
		}
		return event.isCancelled();
	}

	private static void give(Inventory inventory, ItemStack item) {
		int slot = inventory.firstEmpty();
		if (slot >= 0) {
			inventory.setItem(slot, item);
		}
	}

	/** MATERIAL [display name…] from the third word on, amount 1. */
	private static ItemStack item(String[] words) {
		ItemStack item = new ItemStack(Material.valueOf(words[2].toUpperCase(Locale.ROOT)));
		if (words.length > 3) {
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(String.join(" ", Arrays.asList(words).subList(3, words.length)));
			item.setItemMeta(meta);
		}
		return item;
	}

	private static void print(Inventory inventory) {
		for (int slot = 0; inventory != null && slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				System.out.println("  slot " + slot + ": " + describe(inventory.getItem(slot)));
			}
		}
	}

	private static String describe(ItemStack item) {
		if (item == null) {
			return "none";
		}
		ItemMeta meta = item.getItemMeta();
		return item.getType() + " x" + item.getAmount() + (meta.hasDisplayName() ? " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"" : "")
				+ (meta.hasLore() ? " lore " + ChatColor.stripColor(meta.getLore().toString()) : "");
	}
}
