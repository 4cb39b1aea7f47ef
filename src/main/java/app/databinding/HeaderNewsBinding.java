/*
 * Holds direct references to the views of the header_news layout, so callers can set text and
 * images without searching the view tree again. The static inflate method builds the layout
 * without attaching it to a parent, then looks up each required child in a fixed order. The first
 * child that is not found stops the chain, and the exception names that child's resource. Some
 * children, namely the clHead container, the cvHeaderLosNews card and the calendar and timer
 * icons, are only checked for presence and are not kept. Every field is final and is set once by
 * the constructor, and getRoot returns the inflated root.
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

public final class HeaderNewsBinding implements w2.RootViewProvider {
    public final ConstraintLayout clItemHeaderMusicNews;
    public final ConstraintLayout clPrincipalNews;
    public final ImageView ivArtistNewsHeader;
    public final ConstraintLayout rootView;
    public final TextView tvDateNewsHeader;
    public final TextView tvNewsTitleHeader;
    public final TextView tvTimeNewsHeader;
    public final TextView tvTitleNews;

    /**
     * The root comes first, then the children in the order inflate passes them. Four arguments are
     * TextViews, so swapping two of them still compiles but binds the wrong view to a field.
     */
    public HeaderNewsBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = constraintLayout;
        this.clItemHeaderMusicNews = constraintLayout2;
        this.clPrincipalNews = constraintLayout3;
        this.ivArtistNewsHeader = imageView;
        this.tvDateNewsHeader = textView;
        this.tvNewsTitleHeader = textView2;
        this.tvTimeNewsHeader = textView3;
        this.tvTitleNews = textView4;
    }

    public static HeaderNewsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the view is not added to viewGroup, although a non-null
        // viewGroup still supplies its layout params. The caller must add getRoot() to the
        // hierarchy itself.
        View view = layoutInflater.inflate(R.layout.header_news, viewGroup, false);
        // missingId is updated just before each lookup, so when a lookup returns null it already
        // holds that view's ID. For example, if tvTimeNewsHeader is absent, the checks before it
        // pass, and at the throw missingId equals R.id.tvTimeNewsHeader.
        int missingId = R.id.clHead;
        // This lookup is only null-checked; the container is required to exist but no field keeps
        // it.
        if (((ConstraintLayout) ViewLookup.findChildById(R.id.clHead, view)) != null) {
            missingId = R.id.clItemHeaderMusicNews;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewLookup.findChildById(R.id.clItemHeaderMusicNews, view);
            if (constraintLayout2 != null) {
                missingId = R.id.clPrincipalNews;
                ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewLookup.findChildById(R.id.clPrincipalNews, view);
                if (constraintLayout3 != null) {
                    missingId = R.id.cvHeaderLosNews;
                    // The card, like the two icons checked after the artist image, must be present
                    // for inflate to succeed but is not stored.
                    if (((MaterialCardView) ViewLookup.findChildById(R.id.cvHeaderLosNews, view)) != null) {
                        missingId = R.id.ivArtistNewsHeader;
                        ImageView imageView = (ImageView) ViewLookup.findChildById(R.id.ivArtistNewsHeader, view);
                        if (imageView != null) {
                            missingId = R.id.ivCalendarNewsHeader;
                            if (((ImageView) ViewLookup.findChildById(R.id.ivCalendarNewsHeader, view)) != null) {
                                missingId = R.id.ivTimerNewsHeader;
                                if (((ImageView) ViewLookup.findChildById(R.id.ivTimerNewsHeader, view)) != null) {
                                    missingId = R.id.tvDateNewsHeader;
                                    TextView textView = (TextView) ViewLookup.findChildById(R.id.tvDateNewsHeader, view);
                                    if (textView != null) {
                                        missingId = R.id.tvNewsTitleHeader;
                                        TextView textView2 = (TextView) ViewLookup.findChildById(R.id.tvNewsTitleHeader, view);
                                        if (textView2 != null) {
                                            missingId = R.id.tvTimeNewsHeader;
                                            TextView textView3 = (TextView) ViewLookup.findChildById(R.id.tvTimeNewsHeader, view);
                                            if (textView3 != null) {
                                                missingId = R.id.tvTitleNews;
                                                TextView textView4 = (TextView) ViewLookup.findChildById(R.id.tvTitleNews, view);
                                                if (textView4 != null) {
                                                    // The inflated root is cast to ConstraintLayout. If
                                                    // the layout's root were another type, this would
                                                    // throw ClassCastException instead of the
                                                    // missing-view exception.
                                                    return new HeaderNewsBinding((ConstraintLayout) view, constraintLayout2, constraintLayout3, imageView, textView, textView2, textView3, textView4);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null. getResourceName turns the integer
        // ID held in missingId into its readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
