// Stand-in for the Bukkit API, written for the HatGUI plug-in: only what it and the stand-in server use.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A player in world "world"; the hand is hotbar slot 0. */
public class Player extends CommandSender {

	private final World world = new World("world");
	private final PlayerInventory inventory = new PlayerInventory();
	private Inventory openInventory;

	public Player(String name) {
		super(name);
	}

	public World getWorld() {
		return world;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(0);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItem(0, item.getType() == Material.AIR ? null : item);
	}

	/** The menu this player has open, or null. */
	public Inventory getOpenInventory() {
		// Bukkit returns an InventoryView, never null.
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}

	public void closeInventory() {
		openInventory = null;
	}
}
