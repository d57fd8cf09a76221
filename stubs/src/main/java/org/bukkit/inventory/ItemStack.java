// Stand-in for the Bukkit API, written for the HatGUI plug-in: only what it and the stand-in server use.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private int amount = 1;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public ItemStack(ItemStack stack) {
		type = stack.type;
		amount = stack.amount;
		durability = stack.durability;
		meta = stack.meta;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** A copy: changing it changes nothing until it is handed to setItemMeta. */
	public ItemMeta getItemMeta() {
		return meta == null ? new ItemMeta() : new ItemMeta(meta);
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta == null || !meta.hasDisplayName() && !meta.hasLore() ? null : new ItemMeta(meta);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemStack)) {
			return false;
		}
		return isSimilar((ItemStack) other) && amount == ((ItemStack) other).amount;
	}

	/** Like equals, but the amount is not compared. */
	public boolean isSimilar(ItemStack stack) {
		return stack != null && type == stack.type && durability == stack.durability && Objects.equals(meta, stack.meta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, durability, meta);
	}

	/** The fields as a plain map, marked with "==" so that a loaded configuration turns it back into an ItemStack. */
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("==", "ItemStack");
		map.put("type", type.name());
		map.put("amount", amount);
		if (durability != 0) {
			map.put("damage", durability);
		}
		if (meta != null && meta.hasDisplayName()) {
			map.put("name", meta.getDisplayName());
		}
		if (meta != null && meta.hasLore()) {
			map.put("lore", meta.getLore());
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<?, ?> map) {
		ItemStack stack = new ItemStack(Material.valueOf((String) map.get("type")));
		if (map.get("amount") instanceof Number) {
			stack.amount = ((Number) map.get("amount")).intValue();
		}
		if (map.get("damage") instanceof Number) {
			stack.durability = ((Number) map.get("damage")).shortValue();
		}
		ItemMeta meta = new ItemMeta();
		meta.setDisplayName((String) map.get("name"));
		meta.setLore((List<String>) map.get("lore"));
		stack.setItemMeta(meta);
		return stack;
	}
}
