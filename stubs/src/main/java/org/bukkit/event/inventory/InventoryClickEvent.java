// Stand-in for the Bukkit API, written for the HatGUI plug-in: only what it and the stand-in server use.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Cannot be cancelled here, unlike Bukkit, where setCancelled stops the click.
 */
public class InventoryClickEvent extends Event {

	private final Player whoClicked;
	private final Inventory inventory, clickedInventory;
	private final int slot;
	private final InventoryType.SlotType slotType;
	private final ItemStack currentItem;

	/** inventory is the top inventory of the open view, clickedInventory the one whose slot was clicked. */
	public InventoryClickEvent(Player whoClicked, Inventory inventory, Inventory clickedInventory, int slot,
			InventoryType.SlotType slotType, ItemStack currentItem) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.clickedInventory = clickedInventory;
		this.slot = slot;
		this.slotType = slotType;
		this.currentItem = currentItem;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getClickedInventory() {
		return clickedInventory;
	}

	public int getSlot() {
		return slot;
	}

	public InventoryType.SlotType getSlotType() {
		return slotType;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}
}
