/*
 * Each test types lines such as "perm", "hold", "click" and "Steve /hatgui …" into the stub
 * server, then checks what they print or what the plug-in wrote to the YAML files under
 * plugins/HatGUI. start() empties that folder, sends System.out to a buffer and loads the plug-in
 * fresh, so every test begins from the default files with Steve already joined. restore() gives
 * System.out back. run() clears the buffer first, so an assertion sees only the output of its own
 * lines. restart() builds a new Server that reads the files again, which is how tests check what
 * outlasts a restart.
 */
package me.obmevex.HatGUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs of shared/JOBS.md, typed into the stand-in server that loads the plug-in from plugin.yml. */
class MainTest {

	/**
	 * Relative to the working directory; the files outlive a test, so start() deletes them.
	 */
	private static final Path DIR = Paths.get("plugins/HatGUI");
	/**
	 * GUI grants the menu permission, OPEN runs the menu command and SHOW prints the open menu,
	 * the helmet and the inventory.
	 */
	private static final String GUI = "perm Steve HatGUI.GUI", OPEN = "Steve /hatgui gui", SHOW = "show Steve";
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		File[] files = DIR.toFile().listFiles();
		// listFiles() gives null when the folder doesn't exist yet, as on the very first run, and
		// the guard turns that into no loop.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		// Redirected before restart() so that messages logged while the plug-in loads also land in
		// the buffer; autoflush keeps each println visible at once.
		System.setOut(new PrintStream(out, true));
		restart();
		// A line naming a player who hasn't joined only prints "Can't do …", so Steve joins here
		// for every test.
		run("join Steve");
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
	}

	private void restart() throws ReflectiveOperationException {
		// A fresh Server makes itself the server and creates and enables a new plug-in, which
		// reads the files on disk again.
		server = new Server();
		server.load();
	}

	/** Types the lines and gives back what they printed. */
	private String run(String... lines) {
		// Without the reset, output from earlier lines would leak into this call's result.
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString();
	}

	private static String read(String file) throws IOException {
		return new String(Files.readAllBytes(DIR.resolve(file)), StandardCharsets.UTF_8);
	}

	private static void edit(String file, String from, String to) throws IOException {
		// Replaces every occurrence; a "from" that isn't found leaves the file unchanged, and the
		// later assertions then fail.
		Files.write(DIR.resolve(file), read(file).replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** Adds DIRT hats named "Hat 3" to "Hat 10", so there are 10 with the 2 examples. */
	private void addEightHats() {
		run("perm Steve HatGUI.add");
		for (int i = 3; i <= 10; i++) {
			// With no argument after "add", each hat is added without a permission.
			run("hold Steve DIRT Hat " + i, "Steve /hatgui add");
		}
	}

	private static void assertHas(String text, String... parts) {
		for (String part : parts) {
			assertTrue(text.contains(part), () -> "no \"" + part + "\" in:\n" + text);
		}
	}

	@Test
	void firstStartWritesTheFilesAndARestartOnlyAddsMissingKeys() throws Exception {
		assertHas(read("config.yml"), "Item-slot: 5", "Perm-world: false", "  Auto-equip-drop: true");
		// 15 pieces means 14 line breaks followed by two spaces, that is 14 indented lines in
		// Lang.yml.
		assertEquals(15, read("Lang.yml").split("\n  ").length);
		assertHas(read("Hats.yml"), "Block_1:\n    Block:\n      ==: ItemStack\n      type: GRASS", "Block_2:\n    Block:\n      ==: ItemStack\n      type: STONE",
				"JoinItem:\n  Block:\n    ==: ItemStack\n    type: NETHER_STAR", "Left_Block:\n    ==: ItemStack\n    type: ARROW", "Remove_Block:\n    ==: ItemStack\n    type: REDSTONE_BLOCK");
		// One value is changed and one key is deleted in each file; the restart must keep the
		// changes and write back only the deleted keys.
		edit("config.yml", "Item-slot: 5", "Item-slot: 3");
		edit("config.yml", "Perm-world: false\n", "");
		edit("Lang.yml", "Plugin was reloaded", "Edited");
		edit("Lang.yml", "  Empty-hand: '&7There isn''t an item in your hand'\n", "");
		edit("Hats.yml", "GRASS", "DIRT");
		restart();
		assertHas(read("config.yml"), "Item-slot: 3", "Perm-world: false");
		assertHas(read("Lang.yml"), "Edited", "Empty-hand");
		assertHas(read("Hats.yml"), "type: DIRT");
		assertFalse(read("Hats.yml").contains("GRASS"));
		// An unclosed flow sequence can't be parsed, and the restart must leave the broken file
		// exactly as it was.
		Files.write(DIR.resolve("Hats.yml"), "Hats: [\n".getBytes(StandardCharsets.UTF_8));
		restart();
		assertEquals("Hats: [\n", read("Hats.yml"));
	}

	@Test
	void noOrAnUnknownSubcommandListsTheCommands() {
		assertHas(run("Steve /hatgui"), "[Steve] ------------------- [HatGUI] -------------------", "/HatGui gui: Open the GUI", "/HatGui setguiblock");
		assertHas(run("Steve /hatgui hats"), "/HatGui add <Permission>: Add the hat in your hand");
	}

	@Test
	void theMenuShowsTheHats() {
		// The two example hats fill slots 0 and 1, and the REDSTONE_BLOCK remove block sits at 13.
		assertHas(run(GUI, OPEN, SHOW), "Menu \"Hats 1/1\"\n  slot 0: GRASS x1\n  slot 1: STONE x1\n  slot 13: REDSTONE_BLOCK x1\nHelmet");
	}

	@Test
	void theMenuIsRefusedWithoutPermissionsAndHatsAndToTheConsole() throws Exception {
		// assertEquals, not assertHas: the refusal must be the only line printed.
		assertEquals("[Steve] [HatGUI] You don't have permissions to this\n", run(OPEN));
		assertHas(run("console /hatgui gui"), "You can't use this command in Console");
		edit("config.yml", "Perm-world: false", "Perm-world: true");
		run("console /hatgui reload", GUI);
		assertHas(run(OPEN), "You don't have permissions in this world");
		// The node ends in the world's name, and every stub player is in "world".
		assertHas(run("perm Steve HatGUI.world.world", OPEN, SHOW), "Menu \"Hats 1/1\"");
		Files.write(DIR.resolve("Hats.yml"), "Hats: {}\n".getBytes(StandardCharsets.UTF_8));
		assertHas(run("console /hatgui reload", OPEN), "There isn't hats");
	}

	@Test
	void aClickedHatIsWorn() {
		assertHas(run(GUI, OPEN, "click Steve 1", SHOW), "[Steve] [HatGUI] You have selected: STONE", "No menu open\nHelmet: STONE x1");
		// Splitting after the pickup's "removed" line leaves only what the open and the click
		// print: clicking slot 18 must just be cancelled.
		assertEquals("The event is cancelled\n", run("pickup Steve DIRT", OPEN, "click Steve 18").split("removed\n")[1]);
	}

	@Test
	void aLockedHatIsRefusedOrHiddenAndAHelmetThatIsNoHatStaysOn() throws Exception {
		run(GUI, "perm Steve HatGUI.add", "hold Steve DIRT Crown", "Steve /hatgui add hat.crown", OPEN);
		// With hiding off, a hat the player lacks the permission for is shown with a lore line
		// instead.
		assertHas(run(SHOW), "slot 2: DIRT x1 \"Crown\" lore [No permissions]");
		assertHas(run("click Steve 2", SHOW), "You don't have permissions to this", "Menu \"Hats 1/1\"", "Helmet: none");
		edit("config.yml", "Hide-items-no-perm: false", "Hide-items-no-perm: true");
		assertFalse(run("console /hatgui reload", OPEN, SHOW).contains("slot 2"));
		run("click Steve 1");
		// Changing the STONE hat's amount in the file still lets the worn STONE x1 be swapped for
		// GRASS.
		edit("Hats.yml", "type: STONE\n      amount: 1", "type: STONE\n      amount: 5");
		assertHas(run("console /hatgui reload", OPEN, "click Steve 0", SHOW), "Helmet: GRASS x1");
		run(OPEN, "click Steve 1");
		// Once no hat is STONE, the worn STONE is no hat, so a click only warns and the helmet
		// stays.
		edit("Hats.yml", "type: STONE", "type: DIRT");
		assertHas(run("console /hatgui reload", OPEN, "click Steve 0", SHOW), "Warning! Take off your helmet before getting a hat", "Helmet: STONE x1");
	}

	@Test
	void theRemoveBlockTakesTheHatOff() {
		run(GUI, OPEN, "click Steve 0", OPEN);
		assertHas(run("click Steve 13", SHOW), "Your current hat has been removed", "Helmet: none");
	}

	@Test
	void nextAndBackBrowseThePagesOfBothMenus() {
		addEightHats();
		// Ten hats over two pages: GRASS, STONE and Hat 3 to Hat 9 fill slots 0 to 8, and the next
		// arrow is at 17.
		assertHas(run(GUI, OPEN, SHOW), "Menu \"Hats 1/2\"", "slot 8: DIRT x1 \"Hat 9\"", "slot 17: ARROW x1");
		// Page 2 holds Hat 10 at slot 0 and the back arrow at 9.
		assertHas(run("click Steve 17", SHOW), "Menu \"Hats 2/2\"\n  slot 0: DIRT x1 \"Hat 10\"\n  slot 9: ARROW x1\n  slot 13: REDSTONE_BLOCK x1\nHelmet");
		assertHas(run("click Steve 9", SHOW), "Menu \"Hats 1/2\"");
		// The remove menu pages the same way but has no REDSTONE_BLOCK at 13.
		assertHas(run("perm Steve HatGUI.remove", "Steve /hatgui remove", "click Steve 17", SHOW), "Menu \"Remove 2/2\"\n  slot 0: DIRT x1 \"Hat 10\"\n  slot 9: ARROW x1\nHelmet");
		assertHas(run("click Steve 9", SHOW), "Menu \"Remove 1/2\"");
	}

	@Test
	void theHeldItemIsAddedAsAHat() throws Exception {
		assertHas(run("perm Steve HatGUI.add", "hold Steve STONE Fancy Stone", "Steve /hatgui add hat.fancy"), "[Steve] [HatGUI] You have added hat: Fancy Stone");
		assertHas(read("Hats.yml"), "Block_3:\n    Block:\n      ==: ItemStack\n      type: STONE\n      amount: 1\n      name: Fancy Stone\n    Permission: hat.fancy");
	}

	@Test
	void addNeedsAnItemThePermissionAtMostOneArgumentAndTakesAFreeNumber() throws Exception {
		assertHas(run("hold Steve DIRT", "Steve /hatgui add"), "You don't have permissions to this");
		assertHas(run("perm Steve HatGUI.add", "hold Steve AIR", "Steve /hatgui add"), "There isn't an item in your hand");
		// Two arguments get the usage line instead of adding the hat.
		assertHas(run("hold Steve DIRT", "Steve /hatgui add a b"), "[Steve] [HatGUI] /HatGui add <Permission>");
		assertFalse(read("Hats.yml").contains("DIRT"));
		// Removing GRASS frees Block_1, yet the DIRT added next is stored as Block_3 and listed
		// after STONE.
		run("perm Steve HatGUI.remove", "Steve /hatgui remove", "click Steve 0", "Steve /hatgui add");
		assertHas(read("Hats.yml"), "Block_2:\n    Block:\n      ==: ItemStack\n      type: STONE", "Block_3:\n    Block:\n      ==: ItemStack\n      type: DIRT");
		assertHas(run(GUI, OPEN, SHOW), "slot 0: STONE x1\n  slot 1: DIRT x1\n");
	}

	@Test
	void aClickedHatIsDeletedAndTheRemoveMenuReopens() throws Exception {
		run("pickup Steve DIRT", "perm Steve HatGUI.remove", "Steve /hatgui remove");
		// Neither click removes anything or prints a message; each is only cancelled.
		assertEquals("The event is cancelled\nThe event is cancelled\n", run("click Steve 9", "click Steve 18"));
		assertHas(run("perm Steve HatGUI.remove", "Steve /hatgui remove", "click Steve 0", SHOW),
				"You have removed hat: GRASS", "Menu \"Remove 1/1\"\n  slot 0: STONE x1\nHelmet");
		assertFalse(read("Hats.yml").contains("GRASS"));
	}

	@Test
	void aClickOnPageTwoDeletesThatHat() throws Exception {
		addEightHats();
		// Slot 17 goes to page 2, where slot 0 is Hat 10; the nine hats left fit on one page.
		assertHas(run("perm Steve HatGUI.remove", "Steve /hatgui remove", "click Steve 17", "click Steve 0", SHOW), "You have removed hat: Hat 10", "Menu \"Remove 1/1\"");
		assertFalse(read("Hats.yml").contains("Hat 10"));
		assertHas(read("Hats.yml"), "Hat 9");
	}

	@Test
	void theHeldItemBecomesTheJoinItem() throws Exception {
		assertHas(run("perm Steve HatGUI.setjoinitem", "hold Steve DIAMOND_HELMET", "Steve /hatgui setjoinitem"), "You set this item as the new join item");
		assertHas(read("Hats.yml"), "JoinItem:\n  Block:\n    ==: ItemStack\n    type: DIAMOND_HELMET");
	}

	@Test
	void theHeldItemBecomesAMenuBlock() throws Exception {
		run("perm Steve HatGUI.setguiblock", "hold Steve DIRT");
		assertHas(run("Steve /hatgui setguiblock leftb", "Steve /hatgui setguiblock rightb", "Steve /hatgui setguiblock removeb"), "GUI Blocks changed");
		assertHas(read("Hats.yml"), "Left_Block:\n    ==: ItemStack\n    type: DIRT", "Right_Block:\n    ==: ItemStack\n    type: DIRT", "Remove_Block:\n    ==: ItemStack\n    type: DIRT");
		// An unknown block name, or none at all, gets the command list.
		assertHas(run("Steve /hatgui setguiblock up"), "/HatGui gui: Open the GUI");
		assertHas(run("Steve /hatgui setguiblock"), "/HatGui gui: Open the GUI");
	}

	@Test
	void reloadTakesHandEditsIn() throws Exception {
		edit("Lang.yml", "Plugin was reloaded", "Edited");
		edit("Hats.yml", "GRASS", "DIRT");
		// The reload message is read from the edited Lang.yml, so the edit is already in effect.
		assertEquals("[Steve] [HatGUI] Edited\n", run("perm Steve HatGUI.reload", "Steve /hatgui reload"));
		assertHas(run(GUI, OPEN, SHOW), "slot 0: DIRT x1");
	}

	@Test
	void theJoinItemGoesInItsSlot() {
		// The default Item-slot: 5 puts the star in inventory slot 4.
		assertHas(run("perm Steve HatGUI.join", "join Steve", SHOW), "Inventory:\n  slot 4: NETHER_STAR x1\n");
	}

	@Test
	void theJoinItemTakesAFreeSlotOnceOrNone() {
		for (int i = 0; i < 5; i++) {
			run("pickup Steve DIRT");
		}
		// Five pickups fill slots 0 to 4, so the star goes to 5; the second join must not add
		// another.
		assertHas(run("perm Steve HatGUI.join", "join Steve", "join Steve", SHOW), "slot 4: DIRT x1\n  slot 5: NETHER_STAR x1\n");
		// Splitting on NETHER_STAR gives one more piece than there are stars.
		assertEquals(1, run(SHOW).split("NETHER_STAR").length - 1);
		run("join Alex");
		for (int i = 0; i < 9; i++) {
			run("pickup Alex DIRT");
		}
		// With slots 0 to 8 filled, Alex gets no star at all.
		assertFalse(run("perm Alex HatGUI.join", "join Alex", "show Alex").contains("NETHER_STAR"));
	}

	@Test
	void theJoinItemOpensTheMenu() {
		run("hold Steve NETHER_STAR");
		// Using the join item runs the menu command, so the GUI permission is checked.
		assertHas(run("use Steve RIGHT_CLICK_AIR"), "You don't have permissions to this");
		assertHas(run(GUI, "use Steve LEFT_CLICK_AIR", SHOW), "Menu \"Hats 1/1\"");
	}

	@Test
	void aBlockClickWithTheJoinItemIsCancelled() {
		// The text before the "Helmet" line must be just the cancel message and "No menu open".
		assertEquals("The event is cancelled\nNo menu open\n", run(GUI, "hold Steve NETHER_STAR", "use Steve RIGHT_CLICK_BLOCK", SHOW).split("Helmet")[0]);
	}

	@Test
	void aWornHatStaysOnUnlessThePlayerMayBypass() {
		// With no helmet on, the armor click prints nothing.
		assertEquals("", run("armor Steve"));
		run(GUI, OPEN, "click Steve 1");
		assertHas(run("armor Steve", SHOW), "The event is cancelled", "Helmet: STONE x1");
		// With the bypass permission the click goes through, and the stub puts the hat in the
		// first empty slot, 0.
		assertHas(run("perm Steve HatGUI.bypassinventory", "armor Steve", SHOW), "Helmet: none\nInventory:\n  slot 0: STONE x1");
	}

	@Test
	void aDroppedHatIsWorn() {
		// STONE is a hat, so picking it up puts it on the head and the drop disappears.
		assertHas(run("pickup Steve STONE", SHOW), "The dropped item is removed", "Helmet: STONE x1\nInventory:\n");
	}

	@Test
	void aDroppedHatStaysWithAHelmetOnOrWithoutItsPermission() {
		run("pickup Steve STONE");
		// With a hat already on, the GRASS hat stays on the ground with a pickup delay of 100.
		assertHas(run("pickup Steve GRASS"), "Warning! Take off your helmet before getting a hat", "The dropped item stays, pickup delay 100");
		run("perm Steve HatGUI.add", "hold Steve DIRT Crown", "Steve /hatgui add hat.crown", "join Alex");
		// Alex lacks hat.crown, so the Crown hat is refused and stays on the ground.
		assertHas(run("pickup Alex DIRT Crown", "show Alex"), "[Alex] [HatGUI] You don't have permissions to this", "pickup delay 100", "Helmet: none");
	}
}
