// Stand-in for the Bukkit API, written for the HatGUI plug-in: only what it and the stand-in server use.
package org.bukkit.command;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.bukkit.ChatColor;

/** A player or the console; what it is sent is printed as "[name] text", colour codes stripped. */
public class CommandSender {

	private final String name;
	private final Set<String> permissions = new HashSet<String>();

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public void addPermission(String node) {
		permissions.add(node.toLowerCase(Locale.ROOT));
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node.toLowerCase(Locale.ROOT));
	}
}
