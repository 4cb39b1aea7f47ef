/*
 * Rebuilds a destination's single required argument from a navigation Bundle. fromBundle reads
 * "entryArg", rejects a missing or null value, and stores it in the map. getEntry returns the
 * stored value, and equals, hashCode and toString are derived from it.
 */
package app.navigation;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.nordetor.radio.presentation.home.podcast.detail.DetailPodcastViewEntry;

import java.io.Serializable;
import java.util.HashMap;

public final class DetailPodcastFragmentArgs implements NavArgs {
    /**
     * Filled only by fromBundle; an instance made with new has an empty map, and getEntry then
     * returns null.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public static DetailPodcastFragmentArgs fromBundle(Bundle bundle) {
        DetailPodcastFragmentArgs __result = new DetailPodcastFragmentArgs();
        // The Bundle needs this class's loader to unmarshal app-defined Parcelable or Serializable
        // types; without it, reading entryArg can fail.
        bundle.setClassLoader(DetailPodcastFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("entryArg")) {
            DetailPodcastViewEntry entryArg;
            // Both supported kinds are read with the same bundle.get call; the type check only
            // rejects classes that are neither.
            if (Parcelable.class.isAssignableFrom(DetailPodcastViewEntry.class) || Serializable.class.isAssignableFrom(DetailPodcastViewEntry.class)) {
                entryArg = (DetailPodcastViewEntry) bundle.get("entryArg");
            } else {
                throw new UnsupportedOperationException(DetailPodcastViewEntry.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // A key that is present but holds null is rejected, so a returned instance always
            // holds a non-null entry.
            if (entryArg == null) {
                throw new IllegalArgumentException("Argument \"entryArg\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("entryArg", entryArg);
        } else {
            // A missing key throws because the argument has no default to fall back on.
            throw new IllegalArgumentException("Required argument \"entryArg\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public DetailPodcastViewEntry getEntry() {
        return (DetailPodcastViewEntry) arguments.get("entryArg");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        DetailPodcastFragmentArgs that = (DetailPodcastFragmentArgs) object;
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
        int result = 1;
        // The result is 31 * 1 plus the entry hash: an entry hash of 5 gives 36, and a null entry
        // gives 31.
        result = 31 * result + (getEntry() != null ? getEntry().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DetailPodcastFragmentArgs{" +
                "entryArg=" + getEntry() +
                "}";
    }
}
