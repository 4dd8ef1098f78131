/*
 * Schedules one repeating proxy task that broadcasts the plugin's prefix plus one message to all
 * players every `sec` seconds. Messages are picked either in list order, wrapping to the start, or
 * at random while avoiding an immediate repeat. On each run the task reads the plugin's public
 * `messages`, `px` and `random` fields.
 */
package de.raldarix.autobroadcaster.scheduler;

import de.raldarix.autobroadcaster.AutoBroadcaster;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;

public class MsgScheduler {

    private AutoBroadcaster ab;

    public MsgScheduler(AutoBroadcaster ab) {
        this.ab = ab;
    }

    public void msg() {
        ProxyServer.getInstance().getScheduler().schedule( ab , new Runnable() {
            // Index of the next message in sequential mode; it keeps its value between runs.
            int i = 0;
            // A random start means the first random pick also avoids one index; with an empty list
            // this is 0.
            int last = (int)(Math.random() * ab.messages.size());
            public void run() {

                // Without this guard, `get` would throw on an empty list.
                if (ab.messages.isEmpty()) return;

                if(ab.random){
                    int r;

                    // pick a message other than the previous one, if there is more than one
                    do {
                        r = (int) (Math.random() * ab.messages.size());
                    } while (r == last && ab.messages.size() > 1);

                    ProxyServer.getInstance().broadcast(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', ab.px + ab.messages.get(r))));
                    last = r;

                } else {
                    // With three messages, after index 2 is sent `i` becomes 3, so the next run
                    // wraps to 0.
                    if (i < ab.messages.size()){

                        ProxyServer.getInstance().broadcast(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', ab.px + ab.messages.get(i))));
                        i = i + 1;

                    } else {
                        i = 0;
                        ProxyServer.getInstance().broadcast(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', ab.px + ab.messages.get(i))));
                        i = i + 1;
                    }
                }


            }
        }, ab.sec, ab.sec, TimeUnit.SECONDS);
    }

}
