/*
 * Three cache lookup outcomes, each with a fixed int code from getValue(): Unknown 0, Hit 1, Miss
 * 2.
 */
package app.cache;

public enum CacheStatus {
    Unknown(0),
    Hit(1),
    Miss(2);

    private int value;

    CacheStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
