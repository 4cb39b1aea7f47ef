/*
 * Serves two different view shapes through one binding type, selected by which constructor is
 * called and recorded in viewType. The shared fields use broad types such as Object, View and
 * ViewGroup, so each can hold a different kind of view depending on the shape. getRoot picks the
 * root from viewType, so callers must know the shape before casting card, extra or extraView.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

public final class MultiLayoutBinding implements w2.RootViewProvider {
    /**
     * This holds a MaterialCardView when viewType is 0 and a ProfileRadioSubItemBinding when it is
     * 1, so it must be cast according to viewType.
     */
    public final Object card;
    public final ViewGroup container;
    public final View extra;
    public final View extraView;
    public final ImageView image;
    public final ConstraintLayout rootLayout;
    // 0: rooted at rootLayout, 1: rooted at the LinearLayout container
    public final int viewType;
    public final TextView title;

    public MultiLayoutBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, MaterialCardView materialCardView, ImageView imageView, TextView textView, TextView textView2, TextView textView3) {
        // In this shape the ConstraintLayout root goes to rootLayout, the second ConstraintLayout
        // to container, and both extra and extraView hold TextViews.
        this.viewType = 0;
        this.rootLayout = constraintLayout;
        this.container = constraintLayout2;
        this.card = materialCardView;
        this.image = imageView;
        this.title = textView;
        this.extra = textView2;
        this.extraView = textView3;
    }

    public MultiLayoutBinding(LinearLayout linearLayout, ConstraintLayout constraintLayout, ProfileRadioSubItemBinding profileRadioSubItemBinding, View view, ImageView imageView, ImageView imageView2, TextView textView) {
        // Here container holds the LinearLayout root and rootLayout an inner ConstraintLayout,
        // which reverses their roles from the other constructor. extra is a plain View and
        // extraView an ImageView.
        this.viewType = 1;
        this.container = linearLayout;
        this.rootLayout = constraintLayout;
        this.card = profileRadioSubItemBinding;
        this.extra = view;
        this.image = imageView;
        this.extraView = imageView2;
        this.title = textView;
    }

    @Override
    public final View getRoot() {
        // viewType 0 returns rootLayout. Any other value, which here can only be 1, falls to the
        // default branch and returns container, the LinearLayout.
        switch (this.viewType) {
            case 0:
                return this.rootLayout;
            default:
                return this.container;
        }
    }
}
