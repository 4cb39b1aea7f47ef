/*
 * A fixed set of three services, with ordinals 0 to 2 in declared order.
 */
package player;

public enum StreamingService {

    TRITON,
    APPLE_MUSIC,
    SPOTIFY

}
