/*
 * Binds the recycler_podcast_audio layout: a LinearLayout root holding a RecyclerView of podcast
 * audio and a header title. inflate creates the view unattached, checks the list and then the
 * title, and throws naming the first one missing. Both views are stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisaradio.replicapp.m80.R;

import c2.ViewLookup;

public final class RecyclerPodcastAudioBinding implements w2.RootViewProvider {
    public final LinearLayout rootView;
    public final RecyclerView rvPodcastAudio;
    public final TextView tvComponentHeaderTitlePodcastAudio;

    public RecyclerPodcastAudioBinding(LinearLayout linearLayout, RecyclerView recyclerView, TextView textView) {
        this.rootView = linearLayout;
        this.rvPodcastAudio = recyclerView;
        this.tvComponentHeaderTitlePodcastAudio = textView;
    }

    public static RecyclerPodcastAudioBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the caller attaches the returned root.
        View view = layoutInflater.inflate(R.layout.recycler_podcast_audio, viewGroup, false);
        // missingId is set ahead of each lookup. With the list present but the title absent, the
        // message reports tvComponentHeaderTitlePodcastAudio.
        int missingId = R.id.rvPodcastAudio;
        RecyclerView recyclerView = (RecyclerView) ViewLookup.findChildById(R.id.rvPodcastAudio, view);
        if (recyclerView != null) {
            missingId = R.id.tvComponentHeaderTitlePodcastAudio;
            TextView textView = (TextView) ViewLookup.findChildById(R.id.tvComponentHeaderTitlePodcastAudio, view);
            if (textView != null) {
                // The root here is a LinearLayout, unlike the ConstraintLayout roots of the other
                // two recycler bindings that have an inflate method.
                return new RecyclerPodcastAudioBinding((LinearLayout) view, recyclerView, textView);
            }
        }
        // Only a failed lookup reaches this throw, which includes the readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
