/*
 * Holds navigation arguments in a map that carries a single boolean, navigateFromDialog.
 * fromBundle copies the flag from a Bundle and stores false when the key is absent, so a
 * fromBundle result always has a Boolean for the getter to unbox. equals, hashCode and toString
 * all read the flag through that getter.
 */
package app.mydata;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class MyDataFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static MyDataFragmentArgs fromBundle(Bundle bundle) {
        MyDataFragmentArgs subscribersFragmentArgs = new MyDataFragmentArgs();
        // Sets the class loader before reading, so any parcelled values in the bundle unpack with
        // this class's loader.
        bundle.setClassLoader(MyDataFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("navigateFromDialog")) {
            subscribersFragmentArgs.arguments.put("navigateFromDialog", Boolean.valueOf(bundle.getBoolean("navigateFromDialog")));
        } else {
            subscribersFragmentArgs.arguments.put("navigateFromDialog", Boolean.FALSE);
        }
        return subscribersFragmentArgs;
    }

    public final boolean getNavigateFromDialog() {
        return ((Boolean) this.arguments.get("navigateFromDialog")).booleanValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MyDataFragmentArgs subscribersFragmentArgs = (MyDataFragmentArgs) obj;
        // Compares whether each map has the key first, then compares the flag values.
        if (this.arguments.containsKey("navigateFromDialog") != subscribersFragmentArgs.arguments.containsKey("navigateFromDialog")) {
            return false;
        }
        if (getNavigateFromDialog() != subscribersFragmentArgs.getNavigateFromDialog()) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A true flag hashes to 32 and a false flag to 31.
        return (getNavigateFromDialog() ? 1 : 0) + 31;
    }

    @Override
    public final String toString() {
        return "MyDataFragmentArgs{navigateFromDialog=" + getNavigateFromDialog() + "}";
    }
}
