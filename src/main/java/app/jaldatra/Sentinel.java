/*
 * Abstract base whose nested Default subclass provides one shared INSTANCE.
 */
package app.jaldatra;

public abstract class Sentinel {

    public static final class Default extends Sentinel {
        public static final Default INSTANCE = new Default();
    }
}
