// Stand-in for the Apple MusicKit playback SDK (not served): the media player controller's API.
package o6;

import java.util.List;

public interface a_2 {
    long getCurrentPosition();

    long getDuration();

    /** Playback state: 0 idle, 1 ready, 2 ended. */
    int p();

    boolean s();

    /** Plays a queue from the given queue provider. */
    void m(Object queueProvider);

    /** The controller's listener. */
    interface a_3 {
        void a(a_2 player, v6.b_2 error);
        void b(a_2 player, int state);
        void c(a_2 player, v6.d_2 item);
        void d(a_2 player);
        void e(a_2 player, v6.d_2 item, long position);
        void f(a_2 player, boolean playWhenReady);
        void g(a_2 player, List<v6.d_2> queue);
        void h(a_2 player);
        void i(a_2 player, v6.d_2 item);
        void j(a_2 player);
        void k(a_2 player);
        void l(a_2 player);
    }
}
