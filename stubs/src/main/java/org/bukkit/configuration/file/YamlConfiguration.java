// Stand-in for the Bukkit API, written for the HatGUI plug-in: only what it and the stand-in server use.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML file's values under dotted paths ("Hats.Block_1.Block"), read and written by snakeyaml. Keys keep
 * their file order. An ItemStack is written as a map of its fields marked "==" and read back as an ItemStack.
 * A section is a view of the nested map; options() is the configuration itself.
 */
public class YamlConfiguration {

	private Map<Object, Object> root;
	private YamlConfiguration defaults;
	private boolean copyDefaults;

	public YamlConfiguration() {
		this(new LinkedHashMap<Object, Object>());
	}

	private YamlConfiguration(Map<Object, Object> root) {
		this.root = root;
	}

	/** The file's values; empty when the file is missing or can't be read. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration configuration = new YamlConfiguration();
		if (file.exists()) {
			try {
				configuration.load(file);
			} catch (IOException | RuntimeException e) {
				Bukkit.getServer().getLogger().log(Level.SEVERE, "Cannot load " + file, e);
			}
		}
		return configuration;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration configuration = new YamlConfiguration();
		// A parse error is thrown here. Bukkit instead logs it and returns an empty configuration.
		configuration.load(reader);
		return configuration;
	}

	public void load(File file) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			load(reader);
		}
	}

	@SuppressWarnings("unchecked")
	private void load(Reader reader) {
		Object loaded = items(new Yaml().load(reader));
		// A top level that is not a map gives an empty root here; Bukkit throws instead.
		root = loaded instanceof Map ? (Map<Object, Object>) loaded : new LinkedHashMap<Object, Object>();
	}

	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null) {
			addMissing(root, defaults.root);
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(plain(root), writer);
		}
	}

	public void setDefaults(YamlConfiguration defaults) {
		this.defaults = defaults;
	}

	public YamlConfiguration options() {
		return this;
	}

	/** With true, save writes the defaults of the keys that are missing. */
	public YamlConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	/** The value at the path, else the default's, else null. */
	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/** Sets the value, making the sections on the way; null deletes it. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<Object, Object> section = root;
		for (int index = 0; index < keys.length - 1; index++) {
			Object next = section.get(keys[index]);
			if (!(next instanceof Map)) {
				if (value == null) {
					return;
				}
				next = new LinkedHashMap<Object, Object>();
				section.put(keys[index], next);
			}
			section = (Map<Object, Object>) next;
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public void createSection(String path) {
		set(path, new LinkedHashMap<Object, Object>());
	}

	/** The section at the path, or null when there is none. */
	@SuppressWarnings("unchecked")
	public YamlConfiguration getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new YamlConfiguration((Map<Object, Object>) value) : null;
	}

	/** The direct keys, in file order. */
	@SuppressWarnings("unchecked")
	public Set<String> getKeys(boolean deep) {
		// Deep is ignored; Bukkit with true also lists nested paths.
		return (Set<String>) (Set<?>) root.keySet();
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public ItemStack getItemStack(String path) {
		Object value = get(path);
		return value instanceof ItemStack ? (ItemStack) value : null;
	}

	@SuppressWarnings("unchecked")
	private static void addMissing(Map<Object, Object> values, Map<Object, Object> defaults) {
		for (Map.Entry<Object, Object> entry : defaults.entrySet()) {
			Object value = values.get(entry.getKey());
			if (value == null) {
				values.put(entry.getKey(), entry.getValue());
			} else if (value instanceof Map && entry.getValue() instanceof Map) {
				addMissing((Map<Object, Object>) value, (Map<Object, Object>) entry.getValue());
			}
		}
	}

	/** Turns the maps marked "==" into ItemStacks. */
	@SuppressWarnings("unchecked")
	private static Object items(Object value) {
		if (value instanceof Map) {
			Map<Object, Object> map = (Map<Object, Object>) value;
			if (map.containsKey("==")) {
				return ItemStack.deserialize(map);
			}
			for (Map.Entry<Object, Object> entry : map.entrySet()) {
				entry.setValue(items(entry.getValue()));
			}
		}
		return value;
	}

	/** A copy to write, with each ItemStack as its marked map. */
	private static Object plain(Object value) {
		if (value instanceof ItemStack) {
			return ((ItemStack) value).serialize();
		}
		if (!(value instanceof Map)) {
			return value;
		}
		Map<Object, Object> copy = new LinkedHashMap<Object, Object>();
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
			copy.put(entry.getKey(), plain(entry.getValue()));
		}
		return copy;
	}
}
