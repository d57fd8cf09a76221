// Stand-in for the Bukkit API, written for the HatGUI plug-in: only what it and the stand-in server use.
package org.bukkit.command;

public class Command {

	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
