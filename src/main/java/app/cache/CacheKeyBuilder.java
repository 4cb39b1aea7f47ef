/*
 * Builder constructed from a key mode, host and type; KeyMode lists five accepted modes.
 */
package app.cache;

public final class CacheKeyBuilder {

    public CacheKeyBuilder(KeyMode mode, String host, String type) {
    }

    public enum KeyMode {
        Host,
        Type,
        HostAndType,
        TypeAndHost,
        Name
    }
}
