/*
 * Calls the wrapped component's f and encloses that call in an Android trace section named after
 * the component.
 */
package tracing;

import android.os.Trace;

import ve.a0_2;
import ve.b_2;
import ve.e_2;

public final class TracedComponent implements e_2 {
    public final String sectionName;
    public final b_2 component;

    public TracedComponent(String sectionName, b_2 component) {
        this.sectionName = sectionName;
        this.component = component;
    }

    @Override
    public Object b(a0_2 container) {
        try {
            Trace.beginSection(this.sectionName);
            return component.f.b(container);
        } finally {
            Trace.endSection();
        }
    }
}
