/*
 * A navigation action whose only argument is an optional boolean, "navigateFromDialog", kept in a
 * map. getArguments copies the map into a Bundle, and callers that don't set the flag get false.
 * equals, hashCode and toString read the flag through its getter.
 */
package app.auth;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class ActionLoginFragmentToMyDataFragment implements NavDirections {
    /**
     * The map is public, so callers can add the flag. The value must be a non-null Boolean: the
     * reads cast and unbox it, so another type throws ClassCastException and null throws
     * NullPointerException.
     */
    public final HashMap arguments;

    public ActionLoginFragmentToMyDataFragment() {
        this.arguments = new HashMap();
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The Bundle always gets the key, so the receiver sees false rather than a missing key.
        if (this.arguments.containsKey("navigateFromDialog")) {
            boolean navigateFromDialog = (Boolean)this.arguments.get("navigateFromDialog");
            bundle.putBoolean("navigateFromDialog", navigateFromDialog);
        } else {
            bundle.putBoolean("navigateFromDialog", false);
        }

        return bundle;
    }

    @Override
    public int getActionId() {
        // This fixed action id goes into hashCode and toString.
        return 2131361917;
    }

    /**
     * A flag that is not in arguments reads as false, as in getArguments. The constructor never
     * puts it, and equals, hashCode and toString all go through here.
     */
    public boolean getNavigateFromDialog() {
        return this.arguments.containsKey("navigateFromDialog") && (Boolean)this.arguments.get("navigateFromDialog");
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other != null && ActionLoginFragmentToMyDataFragment.class == other.getClass()) {
                ActionLoginFragmentToMyDataFragment that = (ActionLoginFragmentToMyDataFragment)other;
                // A flag set explicitly to false is not equal to a missing key, even though both
                // read as false.
                if (this.arguments.containsKey("navigateFromDialog") != that.arguments.containsKey("navigateFromDialog")) {
                    return false;
                } else {
                    return this.getNavigateFromDialog() == that.getNavigateFromDialog();
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        int flag = this.getNavigateFromDialog() ? 1 : 0;
        // Worked example: a true flag gives (1 + 31) * 31 + actionId. A missing flag and an
        // explicit false hash alike, which equals allows.
        int result = flag + 31;
        result = result * 31 + this.getActionId();
        return result;
    }

    public String toString() {
        int actionId = this.getActionId();
        return "ActionLoginFragmentToMyDataFragment(actionId=" + actionId + "){navigateFromDialog=" + this.getNavigateFromDialog() + "}";
    }
}
