/*
 * Consumer that ignores the Boolean it receives and asks the back-press dispatcher to run c() only
 * when y0.a_2.b() returns true.
 */
package androidx.activity;

public final class j_2 implements b1.a_2 {
    public final OnBackPressedDispatcher a;

    public j_2(OnBackPressedDispatcher dispatcher) {
        this.a = dispatcher;
    }

    @Override // b1.a_2
    public final void accept(Object obj) {
        Boolean it = (Boolean) obj;
        OnBackPressedDispatcher dispatcher = this.a;
        dispatcher.getClass();
        if (y0.a_2.b()) {
            dispatcher.c();
        }
    }
}
