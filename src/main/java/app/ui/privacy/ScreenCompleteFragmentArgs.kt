/*
 * Rebuilds the social sign-up completion screen's arguments from the Bundle that navigation
 * passes, and requires the entry to be there.
 */
package app.ui.privacy

import android.os.Bundle
import androidx.navigation.NavArgs
import com.nordetor.radio.presentation.register.ScreenCompleteViewEntry

/** The social sign-up completion screen's navigation argument "entryArg". */
data class ScreenCompleteFragmentArgs(val entryArg: ScreenCompleteViewEntry) : NavArgs {
    companion object {
        /**
         * Lets Java callers write ScreenCompleteFragmentArgs.fromBundle without going through
         * Companion.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScreenCompleteFragmentArgs {
            // Set before reading, so the bundle can unparcel ScreenCompleteViewEntry, a class of
            // the app.
            bundle.classLoader = ScreenCompleteFragmentArgs::class.java.classLoader
            // An absent or null "entryArg" throws IllegalArgumentException.
            val entry = bundle.getParcelable<ScreenCompleteViewEntry>("entryArg")
                ?: throw IllegalArgumentException("Argument \"entryArg\" is missing and does not have an android:defaultValue")
            return ScreenCompleteFragmentArgs(entry)
        }
    }
}
