/*
 * A BungeeCord plugin that, when enabled, makes sure `config.yml` exists in its data folder,
 * writing and saving default settings and messages if it does not. It then reads the prefix, the
 * interval in seconds, the random-mode flag and the message list into public fields. Only after
 * those fields are filled does it start `MsgScheduler`, which reads them on every run.
 */
package de.raldarix.autobroadcaster;

import de.raldarix.autobroadcaster.scheduler.MsgScheduler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class AutoBroadcaster extends Plugin {


    /**
     * Holds messages whose '&' colour codes are already translated; the scheduler reads this list
     * on every tick.
     */
    public ArrayList<String> messages;
    /**
     * Prefix with every '&' replaced by '§', so "&3[AutoBroadcaster] &6" becomes
     * "§3[AutoBroadcaster] §6".
     */
    public String px;
    /**
     * Used both as the initial delay and as the repeat period, in seconds.
     */
    public int sec;
    public boolean random;

    public void onEnable(){

        this.messages = new ArrayList<>();

        try {
            if(!getDataFolder().exists()) {
                getDataFolder().mkdir();
            }

            File file = new File(getDataFolder().getPath(), "config.yml");

            if(!file.exists()) {
                file.createNewFile();

                // Loading the freshly created empty file gives an empty configuration onto which
                // the defaults are set.
                Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
                config.set("settings.prefix", "&3[AutoBroadcaster] &6");
                config.set("settings.seconds", 60);
                config.set("settings.randommode", false);
                ArrayList<String> m = new ArrayList<>();
                m.add("&cChange this message in the config file.");
                m.add("&aChange this message in the config file.");
                m.add("&eChange this message in the config file.");
                m.add("&dChange this message in the config file.");
                config.set("messages", m);

                System.out.println("[AutoBroadcaster] Config created");
                // Saving before the values are read back writes the defaults to disk, so later
                // starts take the else branch.
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);

                this.px = config.getString("settings.prefix").replace("&", "§");
                this.sec = config.getInt("settings.seconds");
                this.random = config.getBoolean("settings.randommode");
                for (String s : config.getStringList("messages")) {
                    this.messages.add(ChatColor.translateAlternateColorCodes('&', s));
                }


            } else {
                // An existing file is used as it stands; missing keys are not filled with
                // defaults.
                Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);

                this.px = config.getString("settings.prefix").replace("&", "§");
                this.sec = config.getInt("settings.seconds");
                this.random = config.getBoolean("settings.randommode");
                for (String s : config.getStringList("messages")) {
                    this.messages.add(ChatColor.translateAlternateColorCodes('&', s));
                }

                System.out.println("[AutoBroadcaster] Config loaded");

            }



        } catch (IOException e) {
            // On an IO error the fields may stay unset, so the scheduler is not started.
            e.printStackTrace();
            return;
        }

        // Runs only after every field is set, because `msg()` reads `sec` when it schedules the
        // task, so later changes to `sec` do not alter the period.
        new MsgScheduler(this).msg();


    }


}
