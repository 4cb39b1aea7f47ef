/*
 * Navigation directions that carry one video entry to the video player activity under the key
 * entryArg. Only the Video subtype is accepted by the constructor, while getEntry and getArguments
 * treat the value as the wider VideoPlayerViewEntry. getArguments packs the entry into a Bundle
 * for the navigation component alongside the action from getActionId. equals, hashCode and
 * toString all read the single map entry, so directions built from equal videos are
 * interchangeable.
 */
package app.nav.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry;
import com.prisaradio.replicapp.m80.R;

import java.io.Serializable;
import java.util.HashMap;

import util.HashUtil;

public final class ActionSearchFragmentToVideoPlayerActivity implements NavDirections {
    /**
     * Holds the single entryArg value. It is public and mutable, which is why equals compares key
     * presence before comparing values.
     */
    public final HashMap arguments = new HashMap();

    public ActionSearchFragmentToVideoPlayerActivity(VideoPlayerViewEntry.Video video) {
        // No null check happens here, so a null video is stored and later written to the Bundle as
        // a null Parcelable.
        arguments.put("entryArg", video);
    }

    public final VideoPlayerViewEntry getEntry() {
        return (VideoPlayerViewEntry) arguments.get("entryArg");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ActionSearchFragmentToVideoPlayerActivity.class == obj.getClass()) {
            ActionSearchFragmentToVideoPlayerActivity ActionSearchFragmentToVideoPlayerActivity = (ActionSearchFragmentToVideoPlayerActivity) obj;
            if (arguments.containsKey("entryArg") != ActionSearchFragmentToVideoPlayerActivity.arguments.containsKey("entryArg")) {
                return false;
            }
            return getEntry() == null ? ActionSearchFragmentToVideoPlayerActivity.getEntry() == null : getEntry().equals(ActionSearchFragmentToVideoPlayerActivity.getEntry());
        }
        return false;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (arguments.containsKey("entryArg")) {
            VideoPlayerViewEntry videoPlayerViewEntry = (VideoPlayerViewEntry) arguments.get("entryArg");
            // Null or Parcelable types take the Parcelable path, and other Serializable types take
            // the second path. A type that is neither throws when the Bundle is built, not when
            // the directions object is created.
            if (Parcelable.class.isAssignableFrom(VideoPlayerViewEntry.class) || videoPlayerViewEntry == null) {
                bundle.putParcelable("entryArg", (Parcelable) Parcelable.class.cast(videoPlayerViewEntry));
            } else {
                if (Serializable.class.isAssignableFrom(VideoPlayerViewEntry.class)) {
                    bundle.putSerializable("entryArg", (Serializable) Serializable.class.cast(videoPlayerViewEntry));
                } else {
                    throw new UnsupportedOperationException(VideoPlayerViewEntry.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.action_SearchFragment_to_videoPlayerActivity;
    }

    @Override
    public final int hashCode() {
        // The entry hash, or 0 when the entry is null, is passed to HashUtil.combine together with
        // the action id.
        return HashUtil.combine(getEntry() != null ? getEntry().hashCode() : 0, 31, 31, R.id.action_SearchFragment_to_videoPlayerActivity);
    }

    @Override
    public final String toString() {
        return "ActionSearchFragmentToVideoPlayerActivity(actionId=2131361890){entryArg=" + getEntry() + "}";
    }
}
