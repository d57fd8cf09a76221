// Stand-in for the Bukkit API, written for the HatGUI plug-in: only what it and the stand-in server use.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), GRAY('7'), DARK_GRAY('8'), RED('c');

	public static final char COLOR_CHAR = '\u00A7';
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return new String(new char[] {COLOR_CHAR, code});
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll("(?i)" + altColorChar + "([0-9a-fk-or])", COLOR_CHAR + "$1");
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("(?i)" + COLOR_CHAR + "[0-9a-fk-or]", "");
	}
}
