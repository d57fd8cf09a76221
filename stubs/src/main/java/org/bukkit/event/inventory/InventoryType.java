// Stand-in for the Bukkit API, written for the HatGUI plug-in: only what it and the stand-in server use.
package org.bukkit.event.inventory;

public enum InventoryType {
	CHEST, PLAYER;

	public enum SlotType {
		ARMOR, CONTAINER
	}
}
