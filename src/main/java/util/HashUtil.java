package util;

/** Hash of the generated navigation actions: (hash + a) * b + actionId. */
public final class HashUtil {
    private HashUtil() {}

    public static int combine(int hash, int a, int b, int actionId) {
        return (hash + a) * b + actionId;
    }
}
