// Stand-in for the Bukkit API, written for the HatGUI plug-in: only what it and the stand-in server use.
package org.bukkit;

public enum Material {
	AIR, ARROW, DIAMOND_HELMET, DIRT, GRASS, NETHER_STAR, REDSTONE_BLOCK, STONE
}
