/*
 * Holds the arguments the radio-station screen receives, which is one RadioStationViewEntry under
 * "entryArg". fromBundle is the only shown path that fills the map. It sets the Bundle's class
 * loader, reads and casts the entry, and throws IllegalArgumentException when the key is missing
 * or its value is null. getEntryArg returns the stored entry, and equals, hashCode and toString
 * are built on it.
 */
package app.listeners;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStationViewEntry;

import java.io.Serializable;
import java.util.HashMap;

public class RadioStationFragmentArgs implements NavArgs {
    public final HashMap arguments;

    /**
     * The constructor leaves the map empty, so an instance built directly returns null from
     * getEntryArg until something adds the key.
     */
    public RadioStationFragmentArgs() {
        this.arguments = new HashMap();
    }

    public static app.listeners.RadioStationFragmentArgs fromBundle(Bundle bundle) {
        app.listeners.RadioStationFragmentArgs args = new app.listeners.RadioStationFragmentArgs();
        // Setting the class loader before reading lets the Bundle unmarshal the app's own entry
        // class. Without it, reading a custom Parcelable can fail to find the class.
        bundle.setClassLoader(RadioStationFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("entryArg")) {
            RadioStationViewEntry entryArg;
            // If RadioStationViewEntry implements neither Parcelable nor Serializable, the else
            // branch throws UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(RadioStationViewEntry.class) || Serializable.class.isAssignableFrom(RadioStationViewEntry.class)) {
                 // If the key holds a value of another type, this cast throws ClassCastException.
                 entryArg = (RadioStationViewEntry)bundle.get("entryArg");
            } else {
                if (!Serializable.class.isAssignableFrom(RadioStationViewEntry.class)) {
                    throw new UnsupportedOperationException(RadioStationViewEntry.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }

                entryArg = (RadioStationViewEntry)((Serializable)bundle.get("entryArg"));
            }

            // A key that is present but holds null is rejected as well, so after fromBundle,
            // getEntryArg never returns null.
            if (entryArg == null) {
                throw new IllegalArgumentException("Argument \"entryArg\" is marked as non-null but was passed a null value.");
            }

            args.arguments.put("entryArg", entryArg);
        } else {
            throw new IllegalArgumentException("Required argument \"entryArg\" is missing and does not have an android:defaultValue");
        }

        return args;
    }

    public RadioStationViewEntry getEntryArg() {
        return (RadioStationViewEntry)this.arguments.get("entryArg");
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || this.getClass() != other.getClass()) return false;
        RadioStationFragmentArgs that = (RadioStationFragmentArgs)other;
        // Key presence is compared first. The entries are then compared null-safely, with the
        // labelled block breaking out on a match.
        if (this.arguments.containsKey("entryArg") != that.arguments.containsKey("entryArg")) {
            return false;
        } else {
            Object otherEntry;
            matches: {
                RadioStationViewEntry entryArg = this.getEntryArg();
                otherEntry = that.getEntryArg();
                if (entryArg != null) {
                    if (entryArg.equals(otherEntry)) {
                        break matches;
                    }
                } else if (otherEntry == null) {
                    break matches;
                }
                return false;
            }

            return true;
        }
    }

    public int hashCode() {
        int entryHash = 0;
        RadioStationViewEntry entryArg = this.getEntryArg();
        if (entryArg != null) {
            entryHash = entryArg.hashCode();
        }

        // Unlike the action classes, no action id is mixed in. An empty map or a null entry gives
        // 31.
        return 31 + entryHash;
    }

    public String toString() {
        return "RadioStationFragmentArgs{entryArg=" + this.getEntryArg() + "}";
    }
}
