/*
 * Binds the recycler_podcast layout: a ConstraintLayout root with a podcast RecyclerView and a
 * header title. inflate creates the view unattached, looks up the list and then the title, and
 * throws naming the first one missing. Otherwise both are kept in final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prisaradio.replicapp.m80.R;

import c2.ViewLookup;

public final class RecyclerPodcastBinding implements w2.RootViewProvider {
    public final ConstraintLayout rootView;
    public final RecyclerView rvPodcast;
    public final TextView tvComponentHeaderTitlePodcast;

    public RecyclerPodcastBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView, TextView textView) {
        this.rootView = constraintLayout;
        this.rvPodcast = recyclerView;
        this.tvComponentHeaderTitlePodcast = textView;
    }

    public static RecyclerPodcastBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated without attaching; the caller must add getRoot() to a parent.
        View view = layoutInflater.inflate(R.layout.recycler_podcast, viewGroup, false);
        // The RecyclerView is checked first, so if both views are missing the message names
        // rvPodcast.
        int missingId = R.id.rvPodcast;
        RecyclerView recyclerView = (RecyclerView) ViewLookup.findChildById(R.id.rvPodcast, view);
        if (recyclerView != null) {
            missingId = R.id.tvComponentHeaderTitlePodcast;
            TextView textView = (TextView) ViewLookup.findChildById(R.id.tvComponentHeaderTitlePodcast, view);
            if (textView != null) {
                // The cast requires the layout's root element to be a ConstraintLayout.
                return new RecyclerPodcastBinding((ConstraintLayout) view, recyclerView, textView);
            }
        }
        // getResourceName converts the integer in missingId into the name shown in the exception.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
