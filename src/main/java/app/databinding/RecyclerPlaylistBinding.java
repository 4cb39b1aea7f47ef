/*
 * Binds the recycler_playlist layout: a ConstraintLayout root holding the playlist RecyclerView
 * and a header title. inflate inflates the layout unattached, finds the list and then the title,
 * and throws with the name of whichever is missing. Both found views are kept in final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import c2.ViewLookup;

import com.prisaradio.replicapp.m80.R;

public final class RecyclerPlaylistBinding implements w2.RootViewProvider {
    public final ConstraintLayout rootView;
    public final RecyclerView rvPlaylist;
    public final TextView tvComponentHeaderTitlePlaylist;

    public RecyclerPlaylistBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView, TextView textView) {
        this.rootView = constraintLayout;
        this.rvPlaylist = recyclerView;
        this.tvComponentHeaderTitlePlaylist = textView;
    }

    public static RecyclerPlaylistBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The layout is not attached here; the caller must add getRoot() to viewGroup or another
        // parent.
        View view = layoutInflater.inflate(R.layout.recycler_playlist, viewGroup, false);
        // The list is looked up first. If it is absent, the title is never checked and the message
        // names rvPlaylist.
        int missingId = R.id.rvPlaylist;
        RecyclerView recyclerView = (RecyclerView) ViewLookup.findChildById(R.id.rvPlaylist, view);
        if (recyclerView != null) {
            missingId = R.id.tvComponentHeaderTitlePlaylist;
            TextView textView = (TextView) ViewLookup.findChildById(R.id.tvComponentHeaderTitlePlaylist, view);
            if (textView != null) {
                // The root must be a ConstraintLayout for this cast to succeed.
                return new RecyclerPlaylistBinding((ConstraintLayout) view, recyclerView, textView);
            }
        }
        // missingId holds the failing ID, and getResourceName makes it readable for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
