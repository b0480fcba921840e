package sdk.core.http;

/** Stand-in for the SDK's host settings: the host is the `server.url` property, "" when unset (not the real SDK). */
public class HostConfig {
    public enum HostType { BASE_IF }

    static String getHost() {
        return System.getProperty("server.url", "");
    }
}
