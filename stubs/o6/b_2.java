// Stand-in for the Apple MusicKit playback SDK (not served): the catalogue can't be reached from here, so
// every queue asked for ends at once in a playback error to the listeners, and nothing plays.
package o6;

import android.content.Context;
import android.os.Handler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class b_2 implements a_2 {
    /** The controller's message handler. */
    public final Handler c;
    /** The listeners. */
    public final List<a_2.a_3> e = new CopyOnWriteArrayList<>();
    private final Context context;

    public b_2(Context context, Handler handler) {
        this.context = context;
        this.c = new Handler(handler.getLooper(), msg -> true);
    }

    @Override public long getCurrentPosition() { return 0L; }

    @Override public long getDuration() { return 0L; }

    @Override public int p() { return 0; }

    @Override public boolean s() { return false; }

    @Override
    public void m(Object queueProvider) {
        v6.b_2 error = new v6.b_2("The music catalogue service can't be reached");
        c.post(() -> { for (a_2.a_3 listener : e) listener.a(this, error); });
    }
}
