/*
 * A navigation action from login to registration that carries one RegisterViewEntry under the key
 * "entryArg". The constructor stores the entry in the map. getArguments writes it into a Bundle as
 * a Parcelable or a Serializable, depending on which interface RegisterViewEntry implements.
 * equals, hashCode and toString all read the entry through getEntryArg.
 */
package app.auth;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.nordetor.radio.presentation.register.RegisterViewEntry;

import java.io.Serializable;
import java.util.HashMap;

import util.HashUtil;

public class ActionLoginFragmentToRegisterFragment implements NavDirections {
    public final HashMap arguments;

    /**
     * The entry is stored as the OnRegister type and read back as RegisterViewEntry. A null entry
     * is accepted, so the key is present with a null value.
     */
    public ActionLoginFragmentToRegisterFragment(RegisterViewEntry.OnRegister entryArg) {
        this.arguments = new HashMap();
        this.arguments.put("entryArg", entryArg);
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The constructor always puts the key, so this branch is skipped only if a caller removes
        // it from the public map.
        if (this.arguments.containsKey("entryArg")) {
            RegisterViewEntry entryArg = (RegisterViewEntry) this.arguments.get("entryArg");
            // The check is on the declared class, not the runtime object. A null entry always
            // takes the Parcelable branch, so it never reaches the Serializable check. A non-null
            // entry of a class that implements neither interface throws
            // UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(RegisterViewEntry.class) || entryArg == null) {
                bundle.putParcelable("entryArg", (Parcelable) Parcelable.class.cast(entryArg));
            } else {
                if (!Serializable.class.isAssignableFrom(RegisterViewEntry.class)) {
                    throw new UnsupportedOperationException(RegisterViewEntry.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }

                bundle.putSerializable("entryArg", (Serializable) Serializable.class.cast(entryArg));
            }

        }

        return bundle;
    }

    @Override
    public int getActionId() {
        // This fixed action id goes into hashCode and toString.
        return 2131361919;
    }

    public RegisterViewEntry getEntryArg() {
        return (RegisterViewEntry)this.arguments.get("entryArg");
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || this.getClass() != other.getClass()) return false;
        ActionLoginFragmentToRegisterFragment that = (ActionLoginFragmentToRegisterFragment)other;
        // Key presence is compared first. The entries are then compared null-safely: a match
        // breaks out of the labelled block and returns true, and a mismatch falls through to
        // return false.
        if (this.arguments.containsKey("entryArg") != that.arguments.containsKey("entryArg")) {
            return false;
        } else {
            Object otherEntry;
            matches: {
                RegisterViewEntry entryArg = this.getEntryArg();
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
        RegisterViewEntry entryArg = this.getEntryArg();
        // A null entry contributes 0, so two actions with null entries hash alike, which is
        // consistent with equals.
        return HashUtil.combine(entryArg != null ? entryArg.hashCode() : 0, 31, 31, this.getActionId());
    }

    public String toString() {
        int actionId = this.getActionId();
        return "ActionLoginFragmentToRegisterFragment(actionId=" + actionId + "){entryArg=" + this.getEntryArg() + "}";
    }
}
