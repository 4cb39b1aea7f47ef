/*
 * Runnable that runs one action chosen by the kind passed at construction. Kind 0 invalidates the
 * stored ComponentActivity's menu, and any kind other than 0 or 1 passes the target, cast to
 * Button, to a_2.p0.
 */
package androidx.activity;

import android.widget.Button;

import com.amazon.device.ads.r0_2;

public final class b_2 implements Runnable {
    public final int a;
    public final Object b;

    public b_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0 -> ((ComponentActivity) this.b).invalidateMenu();
            case 1 -> {
                r0_2 adObject = (r0_2) this.b;
                boolean flag = r0_2.l;
                adObject.getClass();
            }
            default -> io.didomi.sdk.notice.ctv.a_2.p0((Button) this.b);
        }
    }
}
