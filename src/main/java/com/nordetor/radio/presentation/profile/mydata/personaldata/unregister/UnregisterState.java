/*
 * Outcomes of the unregister flow as value objects: SubscriptionChecked carries whether the user
 * is subscribed, while EmailSent and Error carry flags fixed at true. Each overrides equals and
 * hashCode on its single boolean field and builds its toString from a prefix naming the outcome.
 * As a result every EmailSent equals every other EmailSent, and every Error equals every other
 * Error.
 */
package com.nordetor.radio.presentation.profile.mydata.personaldata.unregister;

import androidx.recyclerview.widget.a0_2;

public abstract class UnregisterState {
    public static final class SubscriptionChecked extends UnregisterState {
        public final boolean isSubscribed;

        public SubscriptionChecked(boolean isSubscribed) {
            this.isSubscribed = isSubscribed;
        }

        @Override
        public final String toString() {
            return a0_2.b(new StringBuilder("OnSubscriptionChecked(isSubscribed="), isSubscribed, ')');
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SubscriptionChecked)) {
                return false;
            }
            SubscriptionChecked checked = (SubscriptionChecked) other;
            return isSubscribed == checked.isSubscribed;
        }

        @Override
        public final int hashCode() {
            // Hash is 1 for subscribed and 0 otherwise, which agrees with equals comparing only
            // isSubscribed.
            return isSubscribed ? 1 : 0;
        }
    }

    public static final class EmailSent extends UnregisterState {
        /**
         * Always true, with no constructor to change it, so all EmailSent instances are equal and
         * hash to 1.
         */
        public final boolean success = true;

        @Override
        public final String toString() {
            return a0_2.b(new StringBuilder("OnEmailSent(success="), success, ')');
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof EmailSent)) {
                return false;
            }
            EmailSent sent = (EmailSent) other;
            return success == sent.success;
        }

        @Override
        public final int hashCode() {
            return success ? 1 : 0;
        }
    }

    public static final class Error extends UnregisterState {
        public final boolean error = true;

        // The argument is ignored; error is always true
        public Error(int defaults) {
        }

        public Error() {
            this(0);
        }

        @Override
        public final String toString() {
            return a0_2.b(new StringBuilder("OnError(error="), error, ')');
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Error)) {
                return false;
            }
            Error failure = (Error) other;
            // Both sides always hold true, so any two Error instances are equal and hash to 1.
            return error == failure.error;
        }

        @Override
        public final int hashCode() {
            return error ? 1 : 0;
        }
    }
}
