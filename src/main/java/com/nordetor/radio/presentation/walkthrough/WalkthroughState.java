/*
 * Walkthrough steps as two data-free singletons, Next and Finish, which compare by identity since
 * neither overrides equals.
 */
package com.nordetor.radio.presentation.walkthrough;

public abstract class WalkthroughState {

    public static final class Next extends WalkthroughState {
        public static final Next INSTANCE = new Next();
    }

    public static final class Finish extends WalkthroughState {
        public static final Finish INSTANCE = new Finish();
    }

}
