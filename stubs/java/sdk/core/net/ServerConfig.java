package sdk.core.net;

/** Stand-in for the SDK's server settings: the host is the `server.url` property, "" when unset (not the real SDK). */
public class ServerConfig {
    public enum HostType { BASE_IF }

    public static String getBaseHost() {
        return System.getProperty("server.url", "");
    }
}
