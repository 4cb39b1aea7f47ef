/*
 * A fixed set of four control styles, one of which is NONE.
 */
package player;

public enum ControlStyle {

    NONE,

    BUTTON,

    IMAGE,

    FAVOURITE

}
