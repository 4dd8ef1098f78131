// Stand-in for the BungeeCord proxy, which no package registry serves. It loads the plugin jars in
// plugins/ with bungeecord-api's own PluginManager, enables them, runs their scheduled tasks and
// writes what they broadcast to its console. No players connect; what no plugin calls throws.
package stubs;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInProxy extends ProxyServer {

    private final Logger logger = Logger.getLogger("Proxy");
    private final PluginManager pluginManager = new PluginManager(this);
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static void main(String[] args) throws InterruptedException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        ProxyServer proxy = new StandInProxy();
        ProxyServer.setInstance(proxy);
        proxy.getPluginManager().detectPlugins(proxy.getPluginsFolder());
        proxy.getPluginManager().loadPlugins();
        proxy.getPluginManager().enablePlugins();
        Thread.currentThread().join();
    }

    /**
     * Each member built on this throws UnsupportedOperationException where BungeeCord carries out
     * the call.
     */
    private static <T> T unsupported() {
        throw new UnsupportedOperationException();
    }

    public Logger getLogger() { return logger; }
    public PluginManager getPluginManager() { return pluginManager; }
    public File getPluginsFolder() { return new File("plugins"); }
    /**
     * Only the legacy text goes to this logger; BungeeCord also sends the message to every
     * connected player.
     */
    public void broadcast(BaseComponent... message) { logger.info(BaseComponent.toLegacyText(message)); }

    public TaskScheduler getScheduler() {
        return new TaskScheduler() {
            public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
                // The owner is ignored and no handle is returned, where BungeeCord gives back a
                // ScheduledTask tied to the plugin, so a plugin that keeps the result holds null.
                executor.scheduleAtFixedRate(task, delay, period, unit);
                return null;
            }
            public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) { return unsupported(); }
            public ScheduledTask runAsync(Plugin owner, Runnable task) { return unsupported(); }
            public void cancel(int id) { unsupported(); }
            public void cancel(ScheduledTask task) { unsupported(); }
            public int cancel(Plugin plugin) { return unsupported(); }
            public Unsafe unsafe() { return unsupported(); }
        };
    }

    public String getName() { return unsupported(); }
    public String getVersion() { return unsupported(); }
    public String getTranslation(String name, Object... args) { return unsupported(); }
    public Collection<ProxiedPlayer> getPlayers() { return unsupported(); }
    public ProxiedPlayer getPlayer(String name) { return unsupported(); }
    public ProxiedPlayer getPlayer(UUID uuid) { return unsupported(); }
    public Map<String, ServerInfo> getServers() { return unsupported(); }
    public ServerInfo getServerInfo(String name) { return unsupported(); }
    public ConfigurationAdapter getConfigurationAdapter() { return unsupported(); }
    public void setConfigurationAdapter(ConfigurationAdapter adapter) { unsupported(); }
    public ReconnectHandler getReconnectHandler() { return unsupported(); }
    public void setReconnectHandler(ReconnectHandler handler) { unsupported(); }
    public void stop() { unsupported(); }
    public void stop(String reason) { unsupported(); }
    public void registerChannel(String channel) { unsupported(); }
    public void unregisterChannel(String channel) { unsupported(); }
    public Collection<String> getChannels() { return unsupported(); }
    public String getGameVersion() { return unsupported(); }
    public int getProtocolVersion() { return unsupported(); }
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return unsupported(); }
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return unsupported(); }
    public CommandSender getConsole() { return unsupported(); }
    public int getOnlineCount() { return unsupported(); }
    public void broadcast(String message) { unsupported(); }
    public void broadcast(BaseComponent message) { unsupported(); }
    public Collection<String> getDisabledCommands() { return unsupported(); }
    public ProxyConfig getConfig() { return unsupported(); }
    public Collection<ProxiedPlayer> matchPlayer(String match) { return unsupported(); }
    public Title createTitle() { return unsupported(); }
    public Unsafe unsafe() { return unsupported(); }
}
