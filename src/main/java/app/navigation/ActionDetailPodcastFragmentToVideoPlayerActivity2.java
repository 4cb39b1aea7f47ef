/*
 * Navigation action that carries one video entry to the player destination. The constructor puts
 * the entry into a map under "entryArg". getArguments turns that map into a Bundle, choosing
 * Parcelable or Serializable storage from the entry class's type. equals, hashCode and toString
 * all read the entry through getEntry, and hashCode and getActionId also use the same fixed action
 * id.
 */
package app.navigation;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import util.HashUtil;

import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry;
import com.prisaradio.replicapp.m80.R;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionDetailPodcastFragmentToVideoPlayerActivity2 implements NavDirections {
    /**
     * Keyed by argument name; the constructor always puts "entryArg", even when the entry is null.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionDetailPodcastFragmentToVideoPlayerActivity2(VideoPlayerViewEntry.Video entryArg) {
        // Stored as a VideoPlayerViewEntry.Video but read back everywhere as the parent type
        // VideoPlayerViewEntry.
        arguments.put("entryArg", entryArg);
    }

    @Override
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("entryArg")) {
            VideoPlayerViewEntry entryArg = (VideoPlayerViewEntry) arguments.get("entryArg");
            // The Parcelable branch wins when the class implements Parcelable. A null entry also
            // takes this branch, because casting null succeeds and putParcelable stores a null
            // value under the key.
            if (Parcelable.class.isAssignableFrom(VideoPlayerViewEntry.class) || entryArg == null) {
                __result.putParcelable("entryArg", (Parcelable) Parcelable.class.cast(entryArg));
            } else if (Serializable.class.isAssignableFrom(VideoPlayerViewEntry.class)) {
                __result.putSerializable("entryArg", (Serializable) Serializable.class.cast(entryArg));
            } else {
                // Thrown from getArguments when the entry class implements neither interface and
                // the entry is non-null.
                throw new UnsupportedOperationException(VideoPlayerViewEntry.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    /**
     * Returns null when the entry was null, because the key is always present.
     */
    public VideoPlayerViewEntry getEntry() {
        return (VideoPlayerViewEntry) arguments.get("entryArg");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ActionDetailPodcastFragmentToVideoPlayerActivity2 that = (ActionDetailPodcastFragmentToVideoPlayerActivity2) object;
        // Key presence is compared before the values, so instances differ if only one holds
        // "entryArg"; the values are then compared with null-safe equals.
        if (arguments.containsKey("entryArg") != that.arguments.containsKey("entryArg")) {
            return false;
        }
        if (getEntry() != null ? !getEntry().equals(that.getEntry()) : that.getEntry() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The entry hash, or 0 for a null entry, is passed with the action id to HashUtil.combine,
        // so the hash depends only on the entry and this action.
        return HashUtil.combine(getEntry() != null ? getEntry().hashCode() : 0, 31, 31,
                R.id.action_DetailPodcastFragment_to_videoPlayerActivity2);
    }

    @Override
    public int getActionId() {
        // Fixed resource id that identifies this navigation action; hashCode and toString use it
        // too.
        return R.id.action_DetailPodcastFragment_to_videoPlayerActivity2;
    }

    @Override
    public String toString() {
        return "ActionDetailPodcastFragmentToVideoPlayerActivity2(actionId=" + getActionId() + "){" +
                "entryArg=" + getEntry() +
                "}";
    }
}
