/*
 * Binds the section header row of the music list, a LinearLayout root whose title TextView is kept
 * in a field. inflate also requires a clCountryItem ConstraintLayout inside the row but does not
 * keep it. A missing child ends inflate with an exception naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisaradio.replicapp.m80.R;

import c2.ViewLookup;

public final class MyMusicSectionHeaderBinding implements w2.RootViewProvider {
    public final LinearLayout rootView;
    public final TextView tvMyMusicSectionTitle;

    public MyMusicSectionHeaderBinding(LinearLayout linearLayout, TextView textView) {
        this.rootView = linearLayout;
        this.tvMyMusicSectionTitle = textView;
    }

    public static MyMusicSectionHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The header is inflated detached, and the caller attaches getRoot().
        View view = layoutInflater.inflate(R.layout.my_music_section_header, viewGroup, false);
        // The first check is for clCountryItem. If it is absent, the title lookup never runs and
        // the message names clCountryItem.
        int missingId = R.id.clCountryItem;
        if (((ConstraintLayout) ViewLookup.findChildById(R.id.clCountryItem, view)) != null) {
            missingId = R.id.tvMyMusicSectionTitle;
            TextView textView = (TextView) ViewLookup.findChildById(R.id.tvMyMusicSectionTitle, view);
            if (textView != null) {
                // Unlike most bindings here, the root is cast to LinearLayout, so the layout's top
                // element must be that type.
                return new MyMusicSectionHeaderBinding((LinearLayout) view, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
