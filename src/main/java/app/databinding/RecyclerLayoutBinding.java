/*
 * Pairs a ConstraintLayout root with a RecyclerView; it has only a constructor, so the views must
 * be created elsewhere and passed in.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerLayoutBinding implements w2.RootViewProvider {
    public final ConstraintLayout rootView;
    public final RecyclerView rvCardsLayout;

    public RecyclerLayoutBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        this.rootView = constraintLayout;
        this.rvCardsLayout = recyclerView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
