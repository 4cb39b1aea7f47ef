/*
 * Pairs a ConstraintLayout root with one ImageView; it has only a constructor, so the views must
 * be created elsewhere and passed in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageLayoutBinding implements w2.RootViewProvider {
    public final ImageView image;
    public final ConstraintLayout rootView;

    public ImageLayoutBinding(ConstraintLayout constraintLayout, ImageView imageView) {
        this.rootView = constraintLayout;
        this.image = imageView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
