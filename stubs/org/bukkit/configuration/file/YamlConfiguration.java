// Stand-in for the Bukkit API: loads a YAML file with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            if (new Yaml().load(reader) instanceof Map<?, ?> map) {
                map.forEach((key, value) -> config.values.put(String.valueOf(key), value));
            }
        } catch (IOException e) {
            // Also printed for a missing file, which Bukkit skips silently, still returning an
            // empty configuration.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
