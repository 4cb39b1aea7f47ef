// Stand-in for the music-service SDK's catalogue queue (MusicKit is not served; the repo's decompiled
// copy needs the SDK's missing core and stays out of the build): it keeps the requested songs and
// where to start, for the controller stand-in in stubs/o6.
package com.apple.android.music.playback.queue;

public final class CatalogPlaybackQueueItemProvider {
    public final int containerType;
    public final String[] ids;
    public final int startIndex;

    public CatalogPlaybackQueueItemProvider(b_2 builder) {
        containerType = builder.a;
        ids = builder.b;
        startIndex = builder.c;
    }

    /** What to queue: the container type (1 songs), the catalogue ids and the index to start from. */
    public static final class b_2 {
        public int a;
        public String[] b;
        public int c;
    }
}
