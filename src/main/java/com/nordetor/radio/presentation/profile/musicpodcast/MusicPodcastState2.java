/*
 * Profile music and podcast state MyData, a value object that is compared, hashed and printed by
 * its two flags, isLogged and myData.
 */
package com.nordetor.radio.presentation.profile.musicpodcast;

import androidx.recyclerview.widget.a0_2;

public abstract class MusicPodcastState2 {
    public static final class MyData extends MusicPodcastState2 {
        public final boolean isLogged;
        public final boolean myData;

        public MyData(boolean isLogged, boolean myData) {
            this.isLogged = isLogged;
            this.myData = myData;
        }

        @Override
        public final String toString() {
            return a0_2.b(new StringBuilder("MyData(isLogged=").append(isLogged).append(", myData="), myData, ')');
        }

        public MyData() {
            // Passing 3 sets bit 0, so the no-argument form yields isLogged true and myData false.
            this(3);
        }

        // Bit 0 of defaults sets isLogged; myData is always false here
        public MyData(int defaults) {
            this((defaults & 1) != 0, false);
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof MyData)) {
                return false;
            }
            MyData data = (MyData) other;
            if (isLogged != data.isLogged) {
                return false;
            }
            return myData == data.myData;
        }

        @Override
        public final int hashCode() {
            // Combines the flags as isLogged times 31 plus myData, so the four combinations hash
            // to 0, 1, 31 and 32, in line with equals, which compares both flags.
            return (isLogged ? 1 : 0) * 31 + (myData ? 1 : 0);
        }
    }
}
