/*
 * Binds the views of the header_podcast layout to final fields for the podcast header. inflate
 * creates the layout unattached, then runs a nested chain of lookups, updating missingId before
 * each one. A null result ends the chain and leads to a single throw that reports the ID. When
 * every lookup succeeds, the root and five children are passed to the constructor. The clHead
 * container and the cvHeaderPodcast card are checked for presence but not kept.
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

public final class HeaderPodcastBinding implements w2.RootViewProvider {
    public final ConstraintLayout clItemHeaderPodcast;
    public final ConstraintLayout clPrincipalPodcast;
    public final ImageView ivArtistHeaderPodcast;
    public final ConstraintLayout rootView;
    public final TextView tvHeaderSubtitlePodcast;
    public final TextView tvHeaderTitlePodcast;
    public final TextView tvTitlePodcast;

    /**
     * The three TextViews are assigned by position, in this order: subtitle header, title header,
     * then tvTitlePodcast. The order must match the call in inflate.
     */
    public HeaderPodcastBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ImageView imageView, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = constraintLayout;
        this.clItemHeaderPodcast = constraintLayout2;
        this.clPrincipalPodcast = constraintLayout3;
        this.ivArtistHeaderPodcast = imageView;
        this.tvHeaderSubtitlePodcast = textView;
        this.tvHeaderTitlePodcast = textView2;
        this.tvTitlePodcast = textView3;
    }

    public static HeaderPodcastBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the new view is not yet in viewGroup; the caller adds
        // getRoot() itself.
        View view = layoutInflater.inflate(R.layout.header_podcast, viewGroup, false);
        // Setting missingId before each lookup lets one throw at the end report whichever step
        // failed. For example, a layout without tvHeaderSubtitlePodcast passes the first five
        // checks and then reports R.id.tvHeaderSubtitlePodcast.
        int missingId = R.id.clHead;
        if (((ConstraintLayout) ViewLookup.findChildById(R.id.clHead, view)) != null) {
            missingId = R.id.clItemHeaderPodcast;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewLookup.findChildById(R.id.clItemHeaderPodcast, view);
            if (constraintLayout2 != null) {
                missingId = R.id.clPrincipalPodcast;
                ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewLookup.findChildById(R.id.clPrincipalPodcast, view);
                if (constraintLayout3 != null) {
                    missingId = R.id.cvHeaderPodcast;
                    // The card's presence is required, but the view itself is discarded after the
                    // null check.
                    if (((MaterialCardView) ViewLookup.findChildById(R.id.cvHeaderPodcast, view)) != null) {
                        missingId = R.id.ivArtistHeaderPodcast;
                        ImageView imageView = (ImageView) ViewLookup.findChildById(R.id.ivArtistHeaderPodcast, view);
                        if (imageView != null) {
                            missingId = R.id.tvHeaderSubtitlePodcast;
                            TextView textView = (TextView) ViewLookup.findChildById(R.id.tvHeaderSubtitlePodcast, view);
                            if (textView != null) {
                                missingId = R.id.tvHeaderTitlePodcast;
                                TextView textView2 = (TextView) ViewLookup.findChildById(R.id.tvHeaderTitlePodcast, view);
                                if (textView2 != null) {
                                    missingId = R.id.tvTitlePodcast;
                                    TextView textView3 = (TextView) ViewLookup.findChildById(R.id.tvTitlePodcast, view);
                                    if (textView3 != null) {
                                        // The root is cast to ConstraintLayout, so the layout's
                                        // top-level element must be that type or a
                                        // ClassCastException follows.
                                        return new HeaderPodcastBinding((ConstraintLayout) view, constraintLayout2, constraintLayout3, imageView, textView, textView2, textView3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only after a failed lookup, and the message carries the resource name of
        // missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
