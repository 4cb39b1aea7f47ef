/*
 * A closed set of destination states: an abstract base with four final subclasses (idle, loading,
 * success, failure), each exposing one shared static instance for callers to reuse.
 */
package app.listeners2;

public abstract class Destination {

    public static final class Idle extends Destination {

        public static final Idle instance = new Idle();
    }

    public static final class Loading extends Destination {

        public static final Loading instance = new Loading();
    }

    public static final class Success extends Destination {

        public static final Success instance = new Success();
    }

    public static final class Failure extends Destination {

        public static final Failure instance = new Failure();
    }
}
