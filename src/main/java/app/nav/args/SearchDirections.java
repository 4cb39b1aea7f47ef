package app.nav.args;

/**
 * Holds a single Default variant, exposed as a shared instance.
 */
public abstract class SearchDirections {

    public static final class Default extends SearchDirections {
        public static final Default instance = new Default();
    }
}
