package me.obmevex.HatGUI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	private File f = new File("plugins/HatGUI/Lang.yml"); //The Lang.yml file
	private YamlConfiguration yamlFile = YamlConfiguration.loadConfiguration(f); //Loads the Lang.yml
	private File h = new File("plugins/HatGUI/Hats.yml"); //The hats.yml file
	private YamlConfiguration hatsFile = YamlConfiguration.loadConfiguration(h); //Loads the hats.yml
	private Inventory Hat, Remove; //Inventory for the hats
	/**
	 * Backed by a WeakHashMap, so a menu inventory leaves the set once nothing else refers to it.
	 */
	private final Set<Inventory> menus = Collections.newSetFromMap(new WeakHashMap<Inventory, Boolean>()); //Inventories created by this plugin
	private String m = "Message."; //Prefix of the message keys
	/**
	 * The config slot is 1 to 9. Subtracting 1 gives the hotbar index 0 to 8 that onPlayerJoin
	 * checks for.
	 */
	private int SlotNum = getConfig().getInt("Item-slot") - 1; //Slot for the join item
	private int max; //Number of hats
	
	
	@Override
	public void onEnable() {	 //When the plugin enables
		getConfig().options().copyDefaults(true); //Creates the config.yml
		saveConfig();
		Bukkit.getServer().getPluginManager().registerEvents(this, this); //Registers the events
		try {
			if (!f.exists()) { //If Lang.yml doesn't exist
				f.createNewFile();  //Create the Lang.yml
				yamlFile.save(f);
			}
			if (!h.exists()) {  //If Hats.yml doesn't exist
				h.createNewFile(); //Create the Hats.yml
				hatsFile.save(h);
			}
			// Loads the files before the defaults are filled in, so existing entries are kept and
			// only missing keys are added. A file that fails to load skips the defaults and the save,
			// so it is not overwritten.
			yamlFile.load(f);
			hatsFile.load(h);
			if (!yamlFile.contains(m+"Hat-selected")) {
				yamlFile.set(m+"Hat-selected","&7You have selected: "); } //When you select a hat
			if (!yamlFile.contains(m+"Current-hat-removed")) {
				yamlFile.set(m+"Current-hat-removed","&7Your current hat has been removed"); } //When you remove your current hat with the remove block
			if (!yamlFile.contains(m+"No-permission")) {
				yamlFile.set(m+"No-permission","&7You don't have permissions to this"); } //When you have no permission
			if (!yamlFile.contains(m+"No-perm-world")) {
				yamlFile.set(m+"No-perm-world","&7You don't have permissions in this world"); } //When you don't have permissions and you're in this world
			if (!yamlFile.contains(m+"Console-denied")) {
				yamlFile.set(m+"Console-denied","&7You can't use this command in Console"); } //If Console tries to open the UI
			if (!yamlFile.contains(m+"Reload")) {
				yamlFile.set(m+"Reload","&7Plugin was reloaded"); } // When Reload is used
			if (!yamlFile.contains(m+"Hat-added")) {
				yamlFile.set(m+"Hat-added","&7You have added hat: "); } //When a hat is added
			if (!yamlFile.contains(m+"Hat-removed")) {
				yamlFile.set(m+"Hat-removed","&7You have removed hat: "); } //When a hat is removed
			if (!yamlFile.contains(m+"JoinItem-set")) {
				yamlFile.set(m+"JoinItem-set","&7You set this item as the new join item"); } //If you set a new join item
			if (!yamlFile.contains(m+"GUIBlock-set")) {
				yamlFile.set(m+"GUIBlock-set","&7GUI Blocks changed"); } //If you set a new GUI block
			if (!yamlFile.contains(m+"No-hats")) {
				yamlFile.set(m+"No-hats","&7There isn't hats"); } //When there isn't hats
			if (!yamlFile.contains(m+"Hat-not-found")) {
				yamlFile.set(m+"Hat-not-found","&7There isn't a hat with that name"); } //When you selected an invalid hat
			if (!yamlFile.contains(m+"Helmet-warning")) {
				yamlFile.set(m+"Helmet-warning","&7Warning! Take off your helmet before getting a hat"); } //When you try to get a hat while wearing a helmet
			if (!yamlFile.contains(m+"Empty-hand")) {
				yamlFile.set(m+"Empty-hand","&7There isn't an item in your hand"); } //When you try to set nothing as an item
			// The example hats are only added when the Hats section is missing altogether. An
			// empty section is left as it is.
			if (hatsFile.getConfigurationSection("Hats")==null) { //If hats.yml has not hats defined
				hatsFile.createSection("Hats");
				hatsFile.set("Hats.Block_1.Block", new ItemStack(Material.GRASS)); //Add as example Grass Block
				hatsFile.set("Hats.Block_2.Block", new ItemStack(Material.STONE));} //Add as example Stone Block
			if (!hatsFile.contains("JoinItem.Block")) { //If we don't have a join item
				hatsFile.set("JoinItem.Block", new ItemStack(Material.NETHER_STAR));} //Set Nether Star by default
			if (!hatsFile.contains("GUI.Left_Block")) { //If we don't have a page block
				hatsFile.set("GUI.Left_Block", new ItemStack(Material.ARROW));} //Set arrow as default
			if (!hatsFile.contains("GUI.Right_Block")) { //If we don't have a page block
				hatsFile.set("GUI.Right_Block", new ItemStack(Material.ARROW));} //Set arrow as default
			if (!hatsFile.contains("GUI.Remove_Block")) { //If we don't have a remove block
				hatsFile.set("GUI.Remove_Block", new ItemStack(Material.REDSTONE_BLOCK));} //Set redstone block as default
			// Saves the defaults to disk before reload() reads the files back in.
			saveYamls();
		} catch (Exception e) {
			e.printStackTrace();
		}
		reload(); //Loads the Yaml again and counts the hats
	}

	public void saveYamls() { //Saves the Yaml files
		try {
			yamlFile.save(f);
			hatsFile.save(h);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void loadYamls() { //Load the Yaml so the plugin loads the saved info on it
		try {
			yamlFile.load(f);
			hatsFile.load(h);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Re-reads all files and the join item slot, and sets max to the number of direct keys under
	 * Hats. With no Hats section, max is 0.
	 */
	void reload() { //Reloads the files and counts the hats
		loadYamls();
		reloadConfig();
		SlotNum = getConfig().getInt("Item-slot") - 1; //Slot for the join item
		int count = 0;
		if (hatsFile.getConfigurationSection("Hats")!=null) {
		for (String  s : hatsFile.getConfigurationSection("Hats").getKeys(false)) { //Loads your hats.yml
			count++; //Count how much blocks are in your hats.yml
		} } 
		max = count;
	}

	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) { //When you join
		Player p = e.getPlayer();
		if (p.hasPermission("HatGUI.join") && getConfig().getString("Item-join")=="true") { //If has permission for join item and if is enabled
			if ((SlotNum<0)||(SlotNum>8)) { //If the config is not correct, sends that the item slot must be a number between 1 and 9
				Bukkit.getServer().getLogger().info(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+"Item-slot must be a number between 1 and 9");
			} else { //If is correct gives the join item if:
				ItemStack i = hatsFile.getItemStack("JoinItem.Block");
				// Skips players who already carry the join item anywhere, so each join does not
				// add another one.
				if (p.getInventory().contains(i)) { //You have anywhere in your inventory the join item doesn't give
					return;
				}
				// If the configured slot is taken, the item goes to the first empty hotbar slot
				// from 0 to 8. When all 9 are full, nothing is given.
				if (p.getInventory().getItem(SlotNum)!=null) { //You have an item in the config slot, it gives in an empty slot
					for (int in = 0; in < 9; in++) {
						if (p.getInventory().getItem(in)==null) {
							p.getInventory().setItem(in, i);
							return;
						}
					}
				} else { //Anything before, we give the join item
					p.getInventory().setItem(SlotNum, i);
				}
			}
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) { //When you interact
		Action a = e.getAction();
		ItemStack is = e.getItem();
		ItemStack ij = hatsFile.getItemStack("JoinItem.Block");
		Player p = e.getPlayer();
		if (a == Action.PHYSICAL || is == null || is.getType() == Material.AIR) { //If you don't have an item or if is physical, we don't check more
			return;
		} else if (is.getType() == ij.getType() && is.getDurability() == ij.getDurability() && is.hasItemMeta()== ij.hasItemMeta() && getConfig().getString("Item-join")=="true") { //If you have the item and is enabled
			// Block clicks with the join item are cancelled and do not open the menu. This keeps
			// the item from being placed or used on the block.
			if (a == Action.RIGHT_CLICK_BLOCK || a == Action.LEFT_CLICK_BLOCK) {
				e.setCancelled(true);
				return;
			} 
			if (p.hasPermission("HatGUI.GUI")) { //If all is fine, opens the GUI
				openMenu(p, 1);
			} else {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"No-permission")));
			}
		}
	}
		

	@EventHandler
	public void onArmorClick(InventoryClickEvent e) { //When you click an item in the inventory
		Player p = (Player) e.getWhoClicked();
		ItemStack is = e.getCurrentItem();
		if (getConfig().getString("Block-armor-hat")=="true" && e.getSlotType().equals(InventoryType.SlotType.ARMOR)) { //If you clicked the armor slot let's see if is a hat
			// The loop stops at the first stored hat similar to the clicked armor item, whatever its
			// amount. Only then is the click cancelled, and only for players without the bypass permission.
			for (String  s : hatsFile.getConfigurationSection("Hats").getKeys(false)) {
			ItemStack hat = hatsFile.getItemStack("Hats."+s+".Block"); //Gets the hat defined
			if (hat.isSimilar(is)) { //If it's a hat it don't let you
				if (!p.hasPermission("HatGUI.bypassinventory")) {
					e.setCancelled(true);
				}
				break;
			} } 
		} 
	}
	
	@EventHandler
	public void onPickUpItem(PlayerPickupItemEvent e) { //When you pickup an item
		Player p = e.getPlayer();
		// Works on a copy of the picked-up stack, so it can be compared with the stored hats and
		// then set as the helmet.
		ItemStack i = new ItemStack(e.getItem().getItemStack());
		if (getConfig().getString("SurvivalOptions.Auto-equip-drop")=="true") { //If it's enabled
			for (String  s : hatsFile.getConfigurationSection("Hats").getKeys(false)) {
				ItemStack hat = hatsFile.getItemStack("Hats."+s+".Block"); //Gets the hat defined
				if (i.equals(hat)) { //If it's a hat
					// A matching pickup is always cancelled, so the item never enters the normal
					// inventory. It is either worn or left on the ground.
					e.setCancelled(true);  //blocks the pickup
					if ((p.getInventory().getHelmet() != null) && (getConfig().getString("Prevent-helmet-remove")!= "false")) { //If you already have a helmet and want to prevent it, it sets a pickup delay and sends a message
						// A pickup delay of 100 ticks, about 5 seconds at 20 ticks per second,
						// stops the same item from retrying and sending the message every tick.
						e.getItem().setPickupDelay(100);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Helmet-warning")));
						return; //if there is a helmet, it won't give more
					}
					String permission = hatsFile.getString("Hats."+s+".Permission");
					if (permission == null || p.hasPermission(permission)) { //if the hat needs no permission or you have it, it will give the hat and delete the entity
						p.getInventory().setHelmet(i);
						// The dropped entity is removed only after it has been put in the helmet
						// slot.
						e.getItem().remove();
					} else {//if there isn't a permission, it won't give the hat and adds a pickup cooldown and sends a message
						e.getItem().setPickupDelay(100);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"No-permission")));
					} return;
				} 
			}
		}
	}
	
	@EventHandler
	public void onInventoryClickMenu(InventoryClickEvent e) { //When you clicks a slot in the inventory, if the name is the GUI it works
		int hpp = getConfig().getInt("Hats-per-page");
		Player player = (Player) e.getWhoClicked();
		PlayerInventory i = player.getInventory();
		boolean menu = menus.contains(e.getInventory());
		if (menu && ChatColor.stripColor(e.getInventory().getName()).contains("Hats") && e.getCurrentItem() != null && e.getCurrentItem().getType() != Material.AIR) { //if has Hats and the items are valid
			e.setCancelled(true);
			if (e.getClickedInventory() != e.getInventory()) return; //a click in your own inventory does nothing more
			// The title "Hats 2/3" splits into "Hats" and "2/3", and page[0] becomes "2". Changing
			// the title format in openMenu breaks this parsing.
			String[] splt = e.getClickedInventory().getName().split(" ");
			String[] page = splt[1].split("/");
			// Bottom-row offsets must match the ones openMenu uses: hpp is back, hpp+4 is remove
			// and hpp+8 is next.
			if (e.getSlot() == hpp + 4) { //if you clicked the remove hat option
				player.getInventory().setHelmet(null);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Current-hat-removed")));
			} else if (e.getSlot() == hpp) { //if you clicked the page back option (Only if you are in >1)
				openMenu(player, Integer.parseInt(page[0]) - 1);
			} else if (e.getSlot() == hpp + 8) { //if you clicked the page next option (Only if you are not on the las page)
				openMenu(player, Integer.parseInt(page[0]) + 1);
			} else { //if you clicked a hat
				ItemStack item = e.getCurrentItem();
				// The last lore line is the marker that openMenu adds for hats the player lacks
				// permission for. Any item whose lore ends in that exact text is treated as
				// locked.
				if (item.hasItemMeta() && item.getItemMeta().hasLore() && item.getItemMeta().getLore().get(item.getItemMeta().getLore().size()-1).equalsIgnoreCase(ChatColor.RED+"No permissions")) { //if the hat is marked as not permitted
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"No-permission")));
				} else {
				// A helmet is only replaced freely when it is one of the configured hats. Any
				// other helmet stays on and the player gets a warning.
				if ((i.getHelmet() != null) && (getConfig().getBoolean("Prevent-helmet-remove"))) { //if you already have a helmet and want to prevent it
					boolean notHat = true; 
					for (String  s : hatsFile.getConfigurationSection("Hats").getKeys(false)) {
						ItemStack hat = hatsFile.getItemStack("Hats."+s+".Block"); 
						// ItemStack.isSimilar compares type and meta but not the amount, so a hat
						// worn from the menu (amount 1) matches its stored stack.
						if (hat.isSimilar(i.getHelmet())) { //verify if the helmet is a hat
							notHat = false;
							break; //if you got a hat stops the foreach
						} } 
					if (notHat) { //if it's not a hat send message
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Helmet-warning")));
						return;
					} 
					// The clicked menu copy becomes the helmet, so the worn hat has amount 1.
					i.setHelmet(item); //if it is prevented but is a hat, it will continue
					player.closeInventory();
					if (item.hasItemMeta()) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Hat-selected"))+item.getItemMeta().getDisplayName());
					} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Hat-selected"))+item.getType());	
					}
				} else { //if you aren't prevented continue check
					i.setHelmet(item);
					player.closeInventory();
					if (item.hasItemMeta()) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Hat-selected"))+item.getItemMeta().getDisplayName());
					} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Hat-selected"))+item.getType());
					} } }	 }
		} else if (menu && ChatColor.stripColor(e.getInventory().getName()).contains("Remove")) {
			e.setCancelled(true);
			if (e.getClickedInventory() != e.getInventory() || e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) return; //only items in the menu do something
			String[] splt = e.getClickedInventory().getName().split(" ");
			String[] page = splt[1].split("/");
			if (e.getSlot() == hpp) { //if you clicked the page back option (Only if you are in >1)
				openRemove(player, Integer.parseInt(page[0]) - 1);
			} else if (e.getSlot() == hpp + 8) { //if you clicked the page next option (Only if you are not on the las page)
				openRemove(player, Integer.parseInt(page[0]) + 1);
			} else {
			int index = 0;
			for (String  s : hatsFile.getConfigurationSection("Hats").getKeys(false)) {
				// Turns the clicked slot back into a key position. With hpp 9, slot 3 on page 2 is
				// the hat at index 12. This only holds while the key order matches the order
				// openRemove listed them in.
				if (index == hpp * (Integer.parseInt(page[0]) - 1) + e.getSlot()) { //if you click a hat it removes the hat and reopens the remove GUI
					if (e.getCurrentItem().getItemMeta().hasDisplayName()) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Hat-removed"))+e.getCurrentItem().getItemMeta().getDisplayName());
					} else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Hat-removed"))+e.getCurrentItem().getType());
					}
					// Setting the key to null deletes that hat. Saving and reloading then recounts
					// max before the remove menu reopens at page 1.
					hatsFile.set("Hats."+s, null);
					player.closeInventory();
					saveYamls();
					reload();
					openRemove(player, 1);
					break;
				}
				index++;
			}
		} }
	}
	
	public void openMenu(Player player, int i) { //opens the hat menu
		List<ItemStack> is = new ArrayList<ItemStack>();
		for (String  s : hatsFile.getConfigurationSection("Hats").getKeys(false)) {
			String permission = hatsFile.getString("Hats."+s+".Permission");
			ItemStack it = new ItemStack(hatsFile.getItemStack("Hats."+s+".Block"));
			// Menu items are shown as single items, whatever amount was stored.
			it.setAmount(1);
			if (permission != null) {
				if (!player.hasPermission(permission)) {
					// Locked hats are either hidden or shown with a red marker line at the end of
					// their lore. The click handler reads that marker.
					if (!getConfig().getBoolean("Hide-items-no-perm")) {
						List<String> l = new ArrayList<String>();
						ItemMeta m = it.getItemMeta();
						// Starts from the existing lore when there is any, so the marker is added
						// after it.
						if (it.hasItemMeta() && m.hasLore()) {
							l = m.getLore();
						}
						l.add(ChatColor.RED + "No permissions");
						m.setLore(l);
						it.setItemMeta(m);
						is.add(it);
					} } else {
						is.add(it);
					}
			} else {
				is.add(it);
			} 
			} 
		if (is.size()!=0) {
			int hpp = getConfig().getInt("Hats-per-page");
			// Rounds the page count up by adding 0.99 before truncating. With hpp 9, 10 hats give
			// 1.11 + 0.99 = 2.10, so 2 pages, and 9 hats give 1.99, so 1 page.
			double Page = ((double) is.size() / hpp)+0.99;
			// The menu holds hpp hat slots plus one extra row of 9. With hpp 9 that makes 18
			// slots, where slot 9 is back, 13 is remove and 17 is next. The click handler relies
			// on these same offsets, and the title "Hats <page>/<pages>" is split apart there to
			// read the page.
			Hat = Bukkit.createInventory(null, hpp + 9, "Hats " + i + "/" + (int) Page); //Create a new Inventory
			// Registering the inventory here is what lets the click handler tell this menu apart
			// from other inventories that share the title.
			menus.add(Hat);
	
			for (int in = 0; in < hpp; in++) {
				// Maps a slot on page i to an index in the list. With hpp 9 on page 2, slot 0
				// shows hat 9. The loop stops at the first index past the end, so the last page
				// may be only partly filled.
				if (in + (i - 1) * hpp < is.size()) {
					Hat.setItem(in, is.get(in + (i - 1) * hpp));
				} else { //no more hats for this page
					break; } 
			}
			Hat.setItem(hpp+4, hatsFile.getItemStack("GUI.Remove_Block"));
			if (i>1) { //if needs previous page add arrow to go to the previous page
					Hat.setItem(hpp, hatsFile.getItemStack("GUI.Left_Block"));
				}
			// The next button appears only when more pages follow. The back button appears only
			// from page 2 on.
			if ((int) Page > i) { //if needs new page add arrow to go to go to the next page
					Hat.setItem(hpp+8, hatsFile.getItemStack("GUI.Right_Block"));
				}
				player.openInventory(Hat);
		} else { //if there is no hats sends a message
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"No-hats")));	
		}
	}

	
	public void openRemove(Player player, int i) { //open the Remove GUI
		List<ItemStack> is = new ArrayList<ItemStack>();
		for (String  s : hatsFile.getConfigurationSection("Hats").getKeys(false)) {
			is.add(new ItemStack(hatsFile.getItemStack("Hats."+s+".Block")));
			} 
		if (is.size()!=0) {
			int hpp = getConfig().getInt("Hats-per-page");
			// Uses the same page rounding as openMenu. With hpp 9 and 10 hats there are 2 pages.
			double Page = ((double) is.size() / hpp)+0.99;
			// Reuses the Hat field and the same layout, but this menu has no remove button. Its
			// title starts with "Remove", which the click handler checks for.
			Hat = Bukkit.createInventory(null, hpp + 9, "Remove " + i + "/" + (int) Page); //Create a new Inventory
			menus.add(Hat);
	
			for (int in = 0; in < hpp; in++) {
				// Hats are listed in the key order of the Hats section, so a slot maps back to a
				// key by position.
				if (in + (i - 1) * hpp < is.size()) {
					Hat.setItem(in, is.get(in + (i - 1) * hpp));
				} else { //no more hats for this page
					break; } }
			
			if (i>1) { //if needs previous page add arrow to go to the previous page
					Hat.setItem(hpp, hatsFile.getItemStack("GUI.Left_Block"));
				}
			if ((int) Page > i) { //if needs new page add arrow to go to go to the next page
					Hat.setItem(hpp+8, hatsFile.getItemStack("GUI.Right_Block"));
				}
				player.openInventory(Hat);
		} else { //if there is no hats sends a message
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"No-hats")));	
		}
	}
	
	void addHat(ItemStack i, String permission, CommandSender sender) { //Adds a new hat
		// New keys are numbered from the current count, skipping numbers a hat already uses, so a
		// new hat never replaces one. With 2 hats, max is 2 and the new key is Block_3. The
		// reload() below updates max for the next add.
		int n = max+1;
		while (hatsFile.contains("Hats.Block_"+n)) n++; //Skips the numbers that are taken
		hatsFile.set("Hats.Block_"+n+".Block",i); //Sets the Block in the free number
		hatsFile.set("Hats.Block_"+n+".Permission",permission); //Sets the permission in the free number
		saveYamls();
		reload();
		if (i.getItemMeta().hasDisplayName()) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Hat-added"))+i.getItemMeta().getDisplayName());
		} else {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Hat-added"))+i.getType());}
	}
	
	void getCommands(CommandSender sender) { //If command is not correct, send the usage
		sender.sendMessage(ChatColor.DARK_GRAY+"------------------- "+ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.DARK_GRAY+"-------------------");
		sender.sendMessage("    " + ChatColor.GOLD + "/HatGui gui" + ChatColor.GRAY + ": Open the GUI"); //Opens the GUI
		sender.sendMessage("    " + ChatColor.GOLD + "/HatGui reload" + ChatColor.GRAY + ": Reload the plugin"); //Reloads the plugin
		sender.sendMessage("    " + ChatColor.GOLD + "/HatGui add <Permission>" + ChatColor.GRAY + ": Add the hat in your hand"); //Adds the hat in your hand
		sender.sendMessage("    " + ChatColor.GOLD + "/HatGui remove" + ChatColor.GRAY + ": Open the remove GUI"); //Opens the remover GUI
		sender.sendMessage("    " + ChatColor.GOLD + "/HatGui setjoinitem" + ChatColor.GRAY + ": Set your item in hand as the join item"); //Changes de item join
		sender.sendMessage("    " + ChatColor.GOLD + "/HatGui setguiblock (leftb/rightb/removeb" + ChatColor.GRAY + ": Change the GUI blocks"); //changes the page blocks and remove block
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) { //When commands are used
		if (cmd.getName().equalsIgnoreCase("HatGUI")) { //If you have a good root command
			if (args.length > 0) { //if you add one or more arguments
				if (args[0].equalsIgnoreCase("gui")) { //if you write command name
					if (sender instanceof Player) { //if you're a player
						Player player = (Player) sender;
						if (player.hasPermission("HatGUI.GUI")) { //does the perm check
							String playerWorld = player.getWorld().getName();
							String permWorldName = "HatGUI.world." + playerWorld;
							if (!player.hasPermission(permWorldName) && getConfig().getString("Perm-world") != "false") { //and the world perms check
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"No-perm-world")));
							} else { // if you have perms opens GUI
								openMenu(player, 1);
							} } else { //sends no permission message
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"No-permission")));
							}
					} else { //for console denied message
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Console-denied")));
					}
				} else if (args[0].equalsIgnoreCase("remove")){
					if (sender instanceof Player) { //if you're a player
						Player player = (Player) sender;
						if (player.hasPermission("HatGUI.remove")) { //does the perm check
							openRemove(player, 1); //open the remove GUI
						} else { //sends no permission message
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"No-permission")));
						}
					} else { //for console denied message
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Console-denied")));
					}
				} else if (!(sender instanceof Player) && (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("setjoinitem") || args[0].equalsIgnoreCase("setguiblock") && args.length==2)) { //for console denied message
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Console-denied")));
				} else if (args[0].equalsIgnoreCase("add")) {
					// Adding needs a held, non-air item. With one argument the hat has no
					// permission, with two the second argument is its permission, and more
					// arguments only show the usage.
					if (((Player) sender).getItemInHand().getType() != Material.AIR) {
					if (sender.hasPermission("HatGUI.add")) {
						ItemStack i = ((Player) sender).getItemInHand();
						if (args.length<3) {
							if (args.length==1) {
								addHat(i, null, sender); //add no perm hat to the player hand
							} else if (args.length==2) {
								addHat(i, args[1], sender); //add perm hat to the player hand
							} } else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+"/HatGui add <Permission>"); //Usage message
							}
					} else { //If no perms sends message
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"No-permission")));
					} } else { //if you have nothing in your hand sends message
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Empty-hand")));
					}
				} else if (args[0].equalsIgnoreCase("setjoinitem")) {
					if (((Player) sender).getItemInHand().getType() != Material.AIR) { //if your hand is not empty continue
						if (sender.hasPermission("HatGUI.setjoinitem")) { 
							ItemStack i = ((Player) sender).getItemInHand();
							hatsFile.set("JoinItem.Block", i);
							saveYamls();
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"JoinItem-set"))); //sets the item in your hand as the join item and sends a message
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"No-permission")));
						}
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Empty-hand"))); //sends message if your hand is empty
					}
				} else if (args[0].equalsIgnoreCase("setguiblock")) {
					// setguiblock needs exactly one block name. Any other count shows the command
					// list.
					if (args.length==2) { //if you specified the type of block
						if (((Player) sender).getItemInHand().getType() != Material.AIR) { //if your hand item is not empty continue
							if (sender.hasPermission("HatGUI.setguiblock")) {
								if (args[1].equalsIgnoreCase("leftb")) { //if you're adding the left block
									ItemStack i = ((Player) sender).getItemInHand();
									hatsFile.set("GUI.Left_Block", i);
									saveYamls();
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"GUIBlock-set"))); //sets the left Block
								} else if (args[1].equalsIgnoreCase("rightb")) { //if you're adding the right block
									ItemStack i = ((Player) sender).getItemInHand();
									hatsFile.set("GUI.Right_Block", i);
									saveYamls();
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"GUIBlock-set"))); //sets the right block
								} else if (args[1].equalsIgnoreCase("removeb")) { //if you're adding the remove block
									ItemStack i = ((Player) sender).getItemInHand(); 
									hatsFile.set("GUI.Remove_Block", i);
									saveYamls();
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"GUIBlock-set"))); //sets the remove block
								} else {
										getCommands(sender);
								}
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"No-permission"))); //sends no permission message
							}
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Empty-hand"))); //sends no empty hand message
						}
					} else {
						getCommands(sender); //shows get commands
					}
				} else if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("HatGUI.Reload")) {
							// Reloading re-reads the files and recounts the hats, but does not
							// re-add missing default messages.
							reload(); //if has perms it reloads the config
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"Reload")));
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(m+"No-permission"))); //if no perms sends no perms message
					}
				} else {
					getCommands(sender); //default command
				} } else {
				getCommands(sender); //default command
				} } return true;
			}

		
	
}
