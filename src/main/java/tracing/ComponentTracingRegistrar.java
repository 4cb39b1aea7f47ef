/*
 * Rewraps a Firebase registrar's components so that calls into them are bracketed by Android trace
 * sections. Each component with a non-null field a is rebuilt with the same arguments, except that
 * the sixth position holds a TracedComponent wrapping the original. Other components pass through
 * unchanged. The output list keeps the registrar's order.
 */
package tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import ve.b_2;
import ve.f_2;

public final class ComponentTracingRegistrar implements f_2 {
    @Override
    public List<b_2<?>> a(ComponentRegistrar registrar) {
        List<b_2<?>> newComponents = new ArrayList<>();
        for (b_2<?> component : registrar.getComponents())
            // Solo los componentes con nombre se trazan
            if (component.a != null) {
                // The wrapper keeps the original component, so it can still delegate to that
                // component's f field.
                TracedComponent tracedFactory = new TracedComponent(component.a, component);
                newComponents.add(new b_2<>(
                        component.a,
                        component.b,
                        component.c,
                        component.d,
                        component.e,
                        tracedFactory,
                        component.g));

            } else {
                newComponents.add(component);
            }

        return newComponents;
    }
}
