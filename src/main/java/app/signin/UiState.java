/*
 * Represents sign-in screen states as subtypes of one abstract class: a shared Error instance, an
 * Idle singleton, and Message2 carrying display text.
 */
package app.signin;

public abstract class UiState {
    /** A sign-in that failed. */
    public static final UiState Error = new UiState() {};

    public static final class Idle extends UiState {
        public static final Idle INSTANCE = new Idle();
    }

    public static final class Message2 extends UiState {
        public final String title;
        public final String subtitle;
        public final String message;
        public final String buttonLabel;

        /**
         * subtitle is always set to the empty string; only title, message and buttonLabel come
         * from the caller.
         */
        public Message2(String title, String message, String buttonLabel) {
            this.title = title;
            this.subtitle = "";
            this.message = message;
            this.buttonLabel = buttonLabel;
        }
    }
}
