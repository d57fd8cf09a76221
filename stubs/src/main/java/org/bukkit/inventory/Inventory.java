// Stand-in for the Bukkit API, written for the HatGUI plug-in: only what it and the stand-in server use.
package org.bukkit.inventory;

/** Slots of items, null where empty; two inventories are equal only when they are the same one. */
public class Inventory {

	private final String name;
	private final ItemStack[] contents;

	public Inventory(String name, int size) {
		this.name = name;
		contents = new ItemStack[size];
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return contents.length;
	}

	public ItemStack getItem(int index) {
		return contents[index];
	}

	public void setItem(int index, ItemStack item) {
		contents[index] = item;
	}

	public boolean contains(ItemStack item) {
		for (ItemStack content : contents) {
			if (content != null && content.equals(item)) {
				return true;
			}
		}
		return false;
	}

	/** The first empty slot, or -1 when all are full. */
	public int firstEmpty() {
		for (int index = 0; index < contents.length; index++) {
			if (contents[index] == null) {
				return index;
			}
		}
		return -1;
	}
}
