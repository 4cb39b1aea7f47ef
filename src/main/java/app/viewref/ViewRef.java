/*
 * Weak reference to a View, so holding it does not keep the view from being garbage collected.
 */
package app.viewref;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewRef extends WeakReference<View> {
    public ViewRef(View view) {
        super(view);
    }
}
