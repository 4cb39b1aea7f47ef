/*
 * Navigation directions that carry one web entry to the web activity under the key entryArg. The
 * map filled by the constructor is the only state, and getEntry, getArguments, equals, hashCode
 * and toString all read from it. getArguments converts the entry into a Bundle, choosing
 * Parcelable or Serializable from the declared type, for use with the action from getActionId.
 */
package app.nav.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.nordetor.radio.presentation.common.webview.WebViewEntry;
import com.prisaradio.replicapp.m80.R;

import java.io.Serializable;
import java.util.HashMap;

import util.HashUtil;

public final class ActionSearchFragmentToWebActivity implements NavDirections {
    /**
     * Shared by every method of this class. Because the field is public, the entryArg key may be
     * removed from outside, so presence is checked before each read.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Only a Web entry can be passed; getEntry widens it to WebViewEntry.
     */
    public ActionSearchFragmentToWebActivity(WebViewEntry.Web webEntry) {
        arguments.put("entryArg", webEntry);
    }

    public final WebViewEntry getEntry() {
        return (WebViewEntry) arguments.get("entryArg");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ActionSearchFragmentToWebActivity.class == obj.getClass()) {
            ActionSearchFragmentToWebActivity ActionSearchFragmentToWebActivity = (ActionSearchFragmentToWebActivity) obj;
            if (arguments.containsKey("entryArg") != ActionSearchFragmentToWebActivity.arguments.containsKey("entryArg")) {
                return false;
            }
            // Both entries null counts as equal; otherwise the comparison is delegated to the
            // entry's own equals.
            return getEntry() == null ? ActionSearchFragmentToWebActivity.getEntry() == null : getEntry().equals(ActionSearchFragmentToWebActivity.getEntry());
        }
        return false;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (arguments.containsKey("entryArg")) {
            WebViewEntry webViewEntry = (WebViewEntry) arguments.get("entryArg");
            // A null value always takes the Parcelable path, whatever the declared type. For
            // non-null values, Parcelable is preferred over Serializable, and any other type
            // throws UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(WebViewEntry.class) || webViewEntry == null) {
                bundle.putParcelable("entryArg", (Parcelable) Parcelable.class.cast(webViewEntry));
            } else {
                if (Serializable.class.isAssignableFrom(WebViewEntry.class)) {
                    bundle.putSerializable("entryArg", (Serializable) Serializable.class.cast(webViewEntry));
                } else {
                    throw new UnsupportedOperationException(WebViewEntry.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.action_SearchFragment_to_webActivity;
    }

    @Override
    public final int hashCode() {
        // Equal entries give equal hashes because both the entry hash (0 for null) and the fixed
        // action id are fed to HashUtil.combine.
        return HashUtil.combine(getEntry() != null ? getEntry().hashCode() : 0, 31, 31, R.id.action_SearchFragment_to_webActivity);
    }

    @Override
    public final String toString() {
        return "ActionSearchFragmentToWebActivity(actionId=2131361891){entryArg=" + getEntry() + "}";
    }
}
