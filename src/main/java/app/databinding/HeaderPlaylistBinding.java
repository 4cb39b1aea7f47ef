/*
 * Binds the views of the header_playlist layout to final fields so callers can fill the playlist
 * header directly. inflate creates the layout without attaching it, checks each required child in
 * turn and records which ID it is about to look up. The first missing child makes it throw with
 * that child's name; otherwise it builds the binding with the root and four kept children. The
 * clHead container and the cvHeaderPlaylist card must exist but are not stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.prisaradio.replicapp.m80.R;

import c2.ViewLookup;

public final class HeaderPlaylistBinding implements w2.RootViewProvider {
    public final ConstraintLayout clItemHeaderMusicPlaylist;
    public final ConstraintLayout clPrincipalPlaylist;
    public final ImageView ivArtistPlaylistHeader;
    public final ConstraintLayout rootView;
    public final TextView tvPlaylistTitleHeader;
    public final TextView tvTitlePlaylist;

    /**
     * The two TextView arguments are positional: the first becomes tvPlaylistTitleHeader and the
     * second tvTitlePlaylist, matching the order inflate passes them.
     */
    public HeaderPlaylistBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ImageView imageView, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.clItemHeaderMusicPlaylist = constraintLayout2;
        this.clPrincipalPlaylist = constraintLayout3;
        this.ivArtistPlaylistHeader = imageView;
        this.tvPlaylistTitleHeader = textView;
        this.tvTitlePlaylist = textView2;
    }

    public static HeaderPlaylistBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The view is inflated with attachToRoot false, so adding getRoot() to a parent is left to
        // the caller.
        View view = layoutInflater.inflate(R.layout.header_playlist, viewGroup, false);
        // missingId always names the lookup in progress. If tvTitlePlaylist were absent, every
        // earlier check would pass and the message would report R.id.tvTitlePlaylist.
        int missingId = R.id.clHead;
        if (((ConstraintLayout) ViewLookup.findChildById(R.id.clHead, view)) != null) {
            missingId = R.id.clItemHeaderMusicPlaylist;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewLookup.findChildById(R.id.clItemHeaderMusicPlaylist, view);
            if (constraintLayout2 != null) {
                missingId = R.id.clPrincipalPlaylist;
                ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewLookup.findChildById(R.id.clPrincipalPlaylist, view);
                if (constraintLayout3 != null) {
                    missingId = R.id.cvHeaderPlaylist;
                    // The card is required but only null-checked; no field keeps it.
                    if (((MaterialCardView) ViewLookup.findChildById(R.id.cvHeaderPlaylist, view)) != null) {
                        missingId = R.id.ivArtistPlaylistHeader;
                        ImageView imageView = (ImageView) ViewLookup.findChildById(R.id.ivArtistPlaylistHeader, view);
                        if (imageView != null) {
                            missingId = R.id.tvPlaylistTitleHeader;
                            TextView textView = (TextView) ViewLookup.findChildById(R.id.tvPlaylistTitleHeader, view);
                            if (textView != null) {
                                missingId = R.id.tvTitlePlaylist;
                                TextView textView2 = (TextView) ViewLookup.findChildById(R.id.tvTitlePlaylist, view);
                                if (textView2 != null) {
                                    // The root cast to ConstraintLayout assumes the layout's
                                    // top-level element is of that type.
                                    return new HeaderPlaylistBinding((ConstraintLayout) view, constraintLayout2, constraintLayout3, imageView, textView, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing ID into a readable name for the exception message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
