// Stand-in for the Bukkit API, written for the HatGUI plug-in: only what it and the stand-in server use.
package org.bukkit;

public class World {

	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
