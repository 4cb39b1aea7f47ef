package app.nav.args;

/**
 * Empty abstract base; it declares no state or methods for subclasses.
 */
public abstract class NavArgsBase {
}
