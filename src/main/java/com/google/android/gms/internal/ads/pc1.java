package com.google.android.gms.internal.ads;

/** App-wide values: j is how many episodes a program page lists, from the remote constants. */
public final class pc1 {
    public static int j;
}
