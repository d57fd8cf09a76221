// Stand-in for the Bukkit API, written for the HatGUI plug-in: only what it and the stand-in server use.
package org.bukkit.inventory;

/** 36 slots, 0 to 8 being the hotbar, and the helmet slot. */
public class PlayerInventory extends Inventory {

	private ItemStack helmet;

	public PlayerInventory() {
		super("Inventory", 36);
	}

	public ItemStack getHelmet() {
		return helmet;
	}

	public void setHelmet(ItemStack helmet) {
		this.helmet = helmet;
	}
}
