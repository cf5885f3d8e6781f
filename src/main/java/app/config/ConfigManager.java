package app.config;

/**
 * Switches of the payment code's dynamic configuration. Stand-in for the payment SDK's remote
 * configuration: nothing is fetched, so every switch stays off.
 */
public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    public boolean enabled;

    public static ConfigManager getInstance() {
        return instance;
    }
}
