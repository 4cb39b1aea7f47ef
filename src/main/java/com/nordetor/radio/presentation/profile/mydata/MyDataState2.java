/*
 * My-data screen events as six stateless singletons: Start, Refresh, Close, Retry, Done and
 * Cancel. Each has one shared INSTANCE and carries no data, and none overrides equals, so they
 * compare by identity.
 */
package com.nordetor.radio.presentation.profile.mydata;

public abstract class MyDataState2 {
    public static final class Start extends MyDataState2 {
        public static final Start INSTANCE = new Start();
    }

    public static final class Refresh extends MyDataState2 {
        public static final Refresh INSTANCE = new Refresh();
    }

    public static final class Close extends MyDataState2 {
        public static final Close INSTANCE = new Close();
    }

    public static final class Retry extends MyDataState2 {
        public static final Retry INSTANCE = new Retry();
    }

    public static final class Done extends MyDataState2 {
        public static final Done INSTANCE = new Done();
    }

    public static final class Cancel extends MyDataState2 {
        public static final Cancel INSTANCE = new Cancel();
    }

}
