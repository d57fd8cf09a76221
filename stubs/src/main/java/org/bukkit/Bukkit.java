// Stand-in for the Bukkit API, written for the HatGUI plug-in: only what it and the stand-in server use.
package org.bukkit;

import org.bukkit.inventory.Inventory;

public final class Bukkit {

	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static Inventory createInventory(Object owner, int size, String title) {
		// Owner is ignored here; Bukkit keeps it as holder.
		return new Inventory(title, size);
	}
}
