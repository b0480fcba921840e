package base.common.service;

/** Stand-in for the service kit's server settings: the host is the `server.url` property, "" when unset (not the real kit). */
public class ServerConfig {
    public enum Type { BASE_IF }

    public static String getHost() {
        return System.getProperty("server.url", "");
    }

    public static String getTimePath() {
        return "time";
    }
}
