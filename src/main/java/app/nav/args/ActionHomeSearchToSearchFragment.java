/*
 * Navigation directions that carry one search entry to the search fragment under the key entryArg.
 * The constructor stores the entry in a map, and getEntry reads it back. getArguments copies the
 * entry into a Bundle that the navigation component delivers with the action from getActionId.
 * equals, hashCode and toString all read that same map entry, so two directions built from equal
 * entries compare equal and hash alike.
 */
package app.nav.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.nordetor.radio.presentation.search.SearchViewEntry;
import com.prisaradio.replicapp.m80.R;

import java.io.Serializable;
import java.util.HashMap;

import util.HashUtil;

/**
 * Home -> SearchFragment
 */
public final class ActionHomeSearchToSearchFragment implements NavDirections {
    /**
     * Raw map that every method reads. The constructor always sets entryArg, but the map is public
     * and can be changed, so readers still check whether the key is present.
     */
    public final HashMap arguments = new HashMap();

    public ActionHomeSearchToSearchFragment(SearchViewEntry.Query searchViewEntry) {
        arguments.put("entryArg", searchViewEntry);
    }

    public final SearchViewEntry getEntry() {
        return (SearchViewEntry) arguments.get("entryArg");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ActionHomeSearchToSearchFragment.class == obj.getClass()) {
            ActionHomeSearchToSearchFragment actionHomeSearchToSearchFragment = (ActionHomeSearchToSearchFragment) obj;
            if (arguments.containsKey("entryArg") != actionHomeSearchToSearchFragment.arguments.containsKey("entryArg")) {
                return false;
            }
            return getEntry() == null ? actionHomeSearchToSearchFragment.getEntry() == null : getEntry().equals(actionHomeSearchToSearchFragment.getEntry());
        }
        return false;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (arguments.containsKey("entryArg")) {
            SearchViewEntry searchViewEntry = (SearchViewEntry) arguments.get("entryArg");
            // The entry goes in as a Parcelable when the declared type is Parcelable or the value
            // is null. Otherwise it falls back to Serializable, and a type that is neither makes
            // this call throw UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(SearchViewEntry.class) || searchViewEntry == null) {
                bundle.putParcelable("entryArg", (Parcelable) Parcelable.class.cast(searchViewEntry));
            } else {
                if (Serializable.class.isAssignableFrom(SearchViewEntry.class)) {
                    bundle.putSerializable("entryArg", (Serializable) Serializable.class.cast(searchViewEntry));
                } else {
                    throw new UnsupportedOperationException(SearchViewEntry.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.action_homeSearch_to_searchFragment;
    }

    @Override
    public final int hashCode() {
        // A null entry counts as 0 here before HashUtil.combine mixes in the action id, matching
        // the null-safe comparison in equals.
        return HashUtil.combine(getEntry() != null ? getEntry().hashCode() : 0, 31, 31, R.id.action_homeSearch_to_searchFragment);
    }

    @Override
    public final String toString() {
        return "ActionHomeSearchToSearchFragment(actionId=2131361910){entryArg=" + getEntry() + "}";
    }
}
