/*
 * Password-screen states: a shared Idle singleton and a Loading value object whose identity is its
 * toShow flag.
 */
package com.nordetor.radio.presentation.login.password;

import androidx.recyclerview.widget.a0_2;

public abstract class PasswordState {
    public static final class Idle extends PasswordState {
        public static final Idle INSTANCE = new Idle();
    }

    public static final class Loading extends PasswordState {
        public final boolean toShow;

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
            // Two Loading values with the same flag are equal and hash the same, so Loading(true)
            // hashes to 1 and Loading(false) to 0.
            return toShow == loading.toShow;
        }

        @Override
        public final int hashCode() {
            return toShow ? 1 : 0;
        }
    }

}
