/*
 * Reads the search entry back out of the Bundle a navigation action delivered, under the key
 * entryArg. fromBundle is the only way shown to fill the map, and it rejects a missing key, a null
 * value or a type that is neither Parcelable nor Serializable. getEntry, equals, hashCode and
 * toString then work on the stored entry.
 */
package app.nav.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.nordetor.radio.presentation.search.SearchViewEntry;

import java.io.Serializable;
import java.util.HashMap;

public final class SearchFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static SearchFragmentArgs fromBundle(Bundle bundle) {
        SearchFragmentArgs SearchFragmentArgs = new SearchFragmentArgs();
        // Sets the Bundle's class loader before any value is read, so that the stored entry can be
        // rebuilt into its own class when it is unparcelled.
        bundle.setClassLoader(SearchFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("entryArg")) {
            // The type check runs before reading the value, so an unsupported declared type fails
            // with UnsupportedOperationException even when a value is present.
            if (Parcelable.class.isAssignableFrom(SearchViewEntry.class) || Serializable.class.isAssignableFrom(SearchViewEntry.class)) {
                SearchViewEntry searchViewEntry = (SearchViewEntry) bundle.get("entryArg");
                // The argument is non-null: a key that is present but holds null is rejected here
                // instead of being stored.
                if (searchViewEntry != null) {
                    SearchFragmentArgs.arguments.put("entryArg", searchViewEntry);
                } else {
                    throw new IllegalArgumentException("Argument \"entryArg\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new UnsupportedOperationException(SearchViewEntry.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"entryArg\" is missing and does not have an android:defaultValue");
        }
        return SearchFragmentArgs;
    }

    public final SearchViewEntry getEntry() {
        return (SearchViewEntry) arguments.get("entryArg");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && SearchFragmentArgs.class == obj.getClass()) {
            SearchFragmentArgs SearchFragmentArgs = (SearchFragmentArgs) obj;
            if (arguments.containsKey("entryArg") != SearchFragmentArgs.arguments.containsKey("entryArg")) {
                return false;
            }
            return getEntry() == null ? SearchFragmentArgs.getEntry() == null : getEntry().equals(SearchFragmentArgs.getEntry());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // For example, an entry whose hash is 5 gives 36, and a null entry gives 31.
        return 31 + (getEntry() != null ? getEntry().hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "SearchFragmentArgs{entryArg=" + getEntry() + "}";
    }
}
