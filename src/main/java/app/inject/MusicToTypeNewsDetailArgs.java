/*
 * Describes navigation from the music fragment to the news detail fragment, carrying one entry
 * under the key "entryArg". The constructor fills the arguments map, and getArguments turns it
 * into a Bundle when navigation asks for it. getActionId supplies the destination action, and
 * equals, hashCode and toString compare, hash or print the stored entry.
 */
package app.inject;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import util.HashUtil;
import com.nordetor.radio.presentation.typeslivescomponents.news.TypeNewsDetailViewEntry;
import com.prisaradio.replicapp.m80.R;

import java.io.Serializable;
import java.util.HashMap;

public final class MusicToTypeNewsDetailArgs implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public MusicToTypeNewsDetailArgs(TypeNewsDetailViewEntry.FirebaseDestination entry) {
        arguments.put("entryArg", entry);
    }

    /**
     * Returns null both when the key is absent and when a null entry was stored. The cast throws
     * ClassCastException if the stored value is not a TypeNewsDetailViewEntry.
     */
    public TypeNewsDetailViewEntry getEntry() {
        return (TypeNewsDetailViewEntry) arguments.get("entryArg");
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (arguments.containsKey("entryArg")) {
            TypeNewsDetailViewEntry entry =
                    (TypeNewsDetailViewEntry) arguments.get("entryArg");
            if (Parcelable.class.isAssignableFrom(TypeNewsDetailViewEntry.class)
                    || entry == null) {
                // With a null entry the cast succeeds, and the Bundle holds "entryArg" mapped to
                // null.
                bundle.putParcelable("entryArg", (Parcelable) Parcelable.class.cast(entry));
            } else {
                if (Serializable.class.isAssignableFrom(TypeNewsDetailViewEntry.class)) {
                    bundle.putSerializable("entryArg", (Serializable) Serializable.class.cast(entry));
                } else {
                    throw new UnsupportedOperationException(
                            TypeNewsDetailViewEntry.class.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
        }
        return bundle;
    }

    @Override
    public int getActionId() {
        return R.id.action_musicFragment_to_TypeNewsDetailFragment;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || MusicToTypeNewsDetailArgs.class != object.getClass()) return false;
        MusicToTypeNewsDetailArgs that = (MusicToTypeNewsDetailArgs) object;
        boolean hasEntry = arguments.containsKey("entryArg");
        boolean thatHasEntry = that.arguments.containsKey("entryArg");
        // For example, an instance built with null and one whose map had "entryArg" removed both
        // give null from getEntry. They return false here and so are unequal.
        if (hasEntry != thatHasEntry) return false;
        return getEntry() != null ? getEntry().equals(that.getEntry())
                : that.getEntry() == null;
    }

    @Override
    public int hashCode() {
        // The entry hash, or 0 for a null entry, is combined with the fixed action id.
        return HashUtil.combine(getEntry() != null ? getEntry().hashCode() : 0, 31, 31,
                R.id.action_musicFragment_to_TypeNewsDetailFragment);
    }

    @Override
    public String toString() {
        return "ActionMusicFragmentToTypeNewsDetailFragment(actionId=" + getActionId() + "){entryArg=" + getEntry() + "}";
    }
}
