/*
 * Pairs a ConstraintLayout root with a single TextView; with only a constructor, callers must
 * create both views and pass them in.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TextLayoutBinding implements w2.RootViewProvider {
    public final ConstraintLayout rootView;
    public final TextView textView;

    public TextLayoutBinding(ConstraintLayout constraintLayout, TextView textView) {
        this.rootView = constraintLayout;
        this.textView = textView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
