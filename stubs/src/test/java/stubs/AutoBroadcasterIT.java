/*
 * Sets up a temporary server folder holding one part's built jar and an optional config.yml, then
 * runs target/stubs.jar there as a separate process. The process is stopped once the console shows
 * "Enabled plugin" and enough broadcasts, or after thirty seconds. The tests then check the
 * defaults written to config.yml and the order and colour codes of the broadcast lines.
 */
package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import org.junit.Test;

/** Starts the built proxy jar the README's way, with the built jar of a part, and reads its console. */
public class AutoBroadcasterIT {

    static final String PART_001 = "001_autobroadcaster", PART_002 = "002_autobroadcaster";

    static File start(String part, String config, int broadcasts) throws Exception {
        File dir = Files.createTempDirectory(part).toFile(), data = new File(dir, "plugins/AutoBroadcaster");
        (config == null ? data.getParentFile() : data).mkdirs();
        Files.copy(Paths.get("..", part, "target", part + ".jar"), dir.toPath().resolve("plugins/" + part + ".jar"));
        if (config != null) {
            Files.write(data.toPath().resolve("config.yml"), config.getBytes(StandardCharsets.UTF_8));
        }
        ProcessBuilder builder = new ProcessBuilder("java", "-jar", new File("target/stubs.jar").getAbsolutePath());
        builder.environment().put("LC_ALL", "C.UTF-8");
        Process proxy = builder.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "console.txt")).start();
        try {
            for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                    && !(console(dir).contains("Enabled plugin") && broadcasts(dir).size() >= broadcasts); ) {
                Thread.sleep(100);
            }
        } finally {
            proxy.destroy();
            proxy.waitFor();
        }
        return dir;
    }

    static String console(File dir) throws Exception {
        return new String(Files.readAllBytes(new File(dir, "console.txt").toPath()), StandardCharsets.UTF_8);
    }

    /** What the proxy broadcast, each without the translated prefix and with its line ends. */
    static List<String> broadcasts(File dir) throws Exception {
        // The -1 limit keeps a trailing empty piece, and the first piece, which is the console
        // output before any broadcast, is dropped.
        List<String> parts = Arrays.asList(console(dir).split(Pattern.quote("[INFO] §3[AutoBroadcaster] "), -1));
        return parts.subList(1, parts.size());
    }

    static String config(boolean random, String... messages) {
        StringBuilder yaml = new StringBuilder("settings:\n  prefix: '&3[AutoBroadcaster] &6'\n  seconds: 1\n  randommode: " + random + "\nmessages:\n");
        for (String message : messages) {
            yaml.append("- \"").append(message).append("\"\n");
        }
        return yaml.toString();
    }

    static void assertCreated(String part, String message) throws Exception {
        File dir = start(part, null, 0);
        assertTrue(console(dir).contains("[AutoBroadcaster] Config created"));
        Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(dir, "plugins/AutoBroadcaster/config.yml"));
        assertEquals("&3[AutoBroadcaster] &6", config.getString("settings.prefix"));
        assertEquals(60, config.getInt("settings.seconds"));
        assertEquals(false, config.getBoolean("settings.randommode"));
        assertEquals(Arrays.asList("&c" + message, "&a" + message, "&e" + message, "&d" + message), config.getStringList("messages"));
    }

    @Test
    public void part001FirstStartWritesDefaults() throws Exception {
        assertCreated(PART_001, "Change this message in the config file.");
    }

    @Test
    public void part001BroadcastsInOrder() throws Exception {
        File dir = start(PART_001, config(false, "&aone", "&btwo", "&cthree"), 4);
        assertTrue(console(dir).contains("[AutoBroadcaster] Config loaded"));
        assertEquals(Arrays.asList("§aone\n", "§btwo\n", "§cthree\n", "§aone\n"), broadcasts(dir).subList(0, 4));
    }

    @Test
    public void part001RandomNeverRepeatsWhileSeveral() throws Exception {
        List<String> sent = broadcasts(start(PART_001, config(true, "&aone", "&btwo"), 8)).subList(0, 8);
        for (int i = 1; i < sent.size(); i++) {
            assertTrue(Arrays.asList("§aone\n", "§btwo\n").contains(sent.get(i)));
            assertNotEquals(sent.get(i - 1), sent.get(i));
        }
        assertEquals(Arrays.asList("§aone\n", "§aone\n"), broadcasts(start(PART_001, config(true, "&aone"), 2)).subList(0, 2));
    }

    @Test
    public void part002FirstStartWritesRawDefaults() throws Exception {
        assertCreated(PART_002, "Change this message in the config file. \nYou can also add a new line");
    }

    @Test
    public void part002TranslatesWhereSentAndKeepsNewLines() throws Exception {
        File dir = start(PART_002, config(false, "&aone\\n&btwo", "&cthree"), 3);
        assertTrue(console(dir).contains("[AutoBroadcaster] Config loaded"));
        assertEquals(Arrays.asList("§aone\n§btwo\n", "§cthree\n", "§aone\n§btwo\n"), broadcasts(dir).subList(0, 3));
    }
}
