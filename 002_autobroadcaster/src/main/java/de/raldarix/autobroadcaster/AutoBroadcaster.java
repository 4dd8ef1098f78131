/*
 * Reads config.yml from the plugin data folder, or creates it with defaults first, copies its
 * settings into the public fields and then starts the broadcast scheduler. On first run the
 * defaults are saved and read back through the same getters as an existing file, so both paths
 * fill the fields the same way. An IOException prints a stack trace and returns early, so the
 * scheduler is not started.
 */
package de.raldarix.autobroadcaster;

import de.raldarix.autobroadcaster.scheduler.MsgScheduler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * BungeeCord plugin whose public fields hold the parsed config; MsgScheduler receives this
 * instance and reads them, so they must be filled before scheduling starts.
 */
public class AutoBroadcaster extends Plugin {
	public ArrayList<String> messages;
	public String px;
	public int sec;
	public boolean random;
	
	public void onEnable(){
		// Built fresh on each enable, so messages are not added twice.
		this.messages = new ArrayList<String>();
		try {
			if(!getDataFolder().exists()) {
				getDataFolder().mkdir();
			}
			File file = new File(getDataFolder().getPath(), "config.yml");
			if(!file.exists()) {
				file.createNewFile();
				Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
                config.set("settings.prefix", "&3[AutoBroadcaster] &6");
                config.set("settings.seconds", 60);
                config.set("settings.randommode", false);
                ArrayList<String> m = new ArrayList<String>();
                m.add("&cChange this message in the config file. \nYou can also add a new line");
                m.add("&aChange this message in the config file. \nYou can also add a new line");
                m.add("&eChange this message in the config file. \nYou can also add a new line");
                m.add("&dChange this message in the config file. \nYou can also add a new line");
                config.set("messages", m);
                System.out.println("[AutoBroadcaster] Config created");
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);
                // Every & becomes §, so the default "&3[AutoBroadcaster] &6" turns into
                // "§3[AutoBroadcaster] §6", including any literal ampersand.
                px = config.getString("settings.prefix").replace("&", "§");
				sec = config.getInt("settings.seconds");
				random = config.getBoolean("settings.randommode");
				// Messages are kept as written, with their & codes untouched; only the prefix is
				// converted here.
				for(String s : config.getStringList("messages")) {
					messages.add(s);
				}
			} else {
				Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
				px = config.getString("settings.prefix").replace("&", "§");
				sec = config.getInt("settings.seconds");
				random = config.getBoolean("settings.randommode");
				for(String s : config.getStringList("messages")) {
					messages.add(s);
				}
				System.out.println("[AutoBroadcaster] Config loaded");
			}
		} catch(IOException e) {
			e.printStackTrace();
			return;
		}
		
		// Runs only after all four fields are set.
		new MsgScheduler(this).msg();
	}
}
