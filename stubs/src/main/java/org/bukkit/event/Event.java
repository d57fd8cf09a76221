// Stand-in for the Bukkit API, written for the HatGUI plug-in: only what it and the stand-in server use.
package org.bukkit.event;

/** An event; the server reads whether a handler cancelled it. */
public abstract class Event {

	/**
	 * Bukkit keeps this only on Cancellable events.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
