/*
 * Binds the my_music_fragment layout: an expandable list of the user's music plus an empty-state
 * panel. inflate can optionally add the new view to viewGroup, then checks five required children
 * in order. It keeps the empty-state container and the list and only verifies the empty-state
 * image and two TextViews. A missing child ends the method with an exception naming that child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisaradio.replicapp.m80.R;

import c2.ViewLookup;

public final class MyMusicFragmentBinding implements w2.RootViewProvider {
    public final ConstraintLayout clMusicEmptyState;
    public final ExpandableListView evMyMusicList;
    public final ConstraintLayout rootView;

    public MyMusicFragmentBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ExpandableListView expandableListView) {
        this.rootView = constraintLayout;
        this.clMusicEmptyState = constraintLayout2;
        this.evMyMusicList = expandableListView;
    }

    public static MyMusicFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The view is always inflated detached; attaching, if requested, happens in the next step
        // through addView rather than through the inflater.
        View view = layoutInflater.inflate(R.layout.my_music_fragment, viewGroup, false);
        // With attachToParent true, viewGroup must be non-null or addView throws. The attachment
        // happens before the checks, so by the time a lookup fails the view is already a child of
        // viewGroup.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        // missingId follows each lookup. If ivMusicEmptyState were absent, the container and the
        // list would be found first, and the message would name R.id.ivMusicEmptyState.
        int missingId = R.id.clMusicEmptyState;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewLookup.findChildById(R.id.clMusicEmptyState, view);
        if (constraintLayout != null) {
            missingId = R.id.evMyMusicList;
            ExpandableListView expandableListView = (ExpandableListView) ViewLookup.findChildById(R.id.evMyMusicList, view);
            if (expandableListView != null) {
                missingId = R.id.ivMusicEmptyState;
                // These three children only have to exist; the binding keeps none of them.
                if (((AppCompatImageView) ViewLookup.findChildById(R.id.ivMusicEmptyState, view)) != null) {
                    missingId = R.id.tvFavourite;
                    if (((TextView) ViewLookup.findChildById(R.id.tvFavourite, view)) != null) {
                        missingId = R.id.tvMusicEmptyState;
                        if (((TextView) ViewLookup.findChildById(R.id.tvMusicEmptyState, view)) != null) {
                            // The root is cast to ConstraintLayout, so the layout's top element
                            // must be that type.
                            return new MyMusicFragmentBinding((ConstraintLayout) view, constraintLayout, expandableListView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
