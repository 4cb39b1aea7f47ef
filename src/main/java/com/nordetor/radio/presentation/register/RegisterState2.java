/*
 * Registration-screen states: an Open marker, a shared Idle singleton, a Loading value object
 * keyed by its show flag, a Success marker, and an Error holding an integer code. Only Loading
 * overrides equals and hashCode, so two Loading values with the same flag are equal, while Open,
 * Success and Error instances compare by identity.
 */
package com.nordetor.radio.presentation.register;

import androidx.recyclerview.widget.a0_2;

public abstract class RegisterState2 {
    /** Opens the legal terms (privacy preferences) dialog. */
    public static final class Open extends RegisterState2 {
    }

    public static final class Idle extends RegisterState2 {
        public static final Idle INSTANCE = new Idle();
    }

    public static final class Loading extends RegisterState2 {
        public final boolean toShow;

        /** A Loading made without an argument hides the loading dialog. */
        public Loading() {
            this(false);
        }

        public Loading(boolean toShow) {
            this.toShow = toShow;
        }

        @Override
        public final String toString() {
            return a0_2.b(new StringBuilder("Loading(toShow="), toShow, ')');
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Loading)) {
                return false;
            }
            Loading loading = (Loading) other;
            return toShow == loading.toShow;
        }

        @Override
        public final int hashCode() {
            // Yields 1 for a shown loader and 0 for a hidden one, matching equals.
            return toShow ? 1 : 0;
        }
    }

    public static final class Success extends RegisterState2 {
    }

    public static final class Error extends RegisterState2 {
        public final int code;

        public Error(int code) {
            this.code = code;
        }
    }

}
