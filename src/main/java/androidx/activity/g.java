/*
 * Runnable that either calls h_2.a on its target (kind 0) or, for any other kind, records a
 * pre-draw metric on an AppStartTrace and hands the updated trace builder back to it.
 */
package androidx.activity;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.util.l_2;

public final class g implements Runnable {
    public final int a;
    public final Object b;

    public g(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0 -> h_2.a((h_2) this.b);
            default -> {
                eh.m_2.b_2 traceBuilder;
                AppStartTrace appStartTrace = (AppStartTrace) this.b;
                // The null check on p makes the metric record once; later runs find p already set
                // and do nothing.
                if (appStartTrace.p == null) {
                    appStartTrace.c.getClass();
                    appStartTrace.p = new l_2();
                    eh.m_2.b_2 metricBuilder = eh.m_2.R();
                    metricBuilder.x("_experiment_preDrawFoQ");
                    metricBuilder.v(appStartTrace.c().a);
                    l_2 startTimer = appStartTrace.c();
                    l_2 preDrawTimer = appStartTrace.p;
                    startTimer.getClass();
                    // Duration is the pre-draw timer's b minus the start timer's b; for example,
                    // 1500 minus 1200 gives 300.
                    metricBuilder.w(preDrawTimer.b - startTimer.b);
                    eh.m_2 metric = metricBuilder.n();
                    // The metric is added to the trace builder held in e, and that same builder is
                    // then passed to e().
                    traceBuilder = appStartTrace.e;
                    traceBuilder.r(metric);
                    appStartTrace.e(traceBuilder);
                }
            }
        }
    }
}
