/*
 * Runnable that delivers a result posted under an integer request index. It maps the index to a
 * key through the registry's b map, then either hands the result to the registered callback or
 * stores it in g for later.
 */
package androidx.activity;

public final class e_2 implements Runnable {
    public final int a;
    public final ComponentActivity$b c;
    public final f.a_2.a_3 b;

    public e_2(ComponentActivity$b registry, int index, f.a_2.a_3 callback) {
        this.c = registry;
        this.a = index;
        this.b = callback;
    }

    @Override
    public final void run() {
        Object result = this.b.a;
        String key = (String) this.c.b.get(this.a);
        if (key != null) {
            androidx.activity.result.g.a_2 entry = (androidx.activity.result.g.a_2) this.c.f.get(key);
            if (entry != null) {
                androidx.activity.result.b_2 resultCallback = entry.a;
                if (resultCallback != null) {
                    // The callback runs only if the key is still in e, and removing it here means
                    // a second run for the same key returns without doing anything.
                    if (this.c.e.remove(key)) {
                        resultCallback.a(result);
                        return;
                    }
                    return;
                }
            }
            // Reached when the key has no entry or no callback: the key leaves h and the result is
            // stored in g under that key.
            this.c.h.remove(key);
            this.c.g.put(key, result);
        }
    }
}
