/*
 * Rebuilds the register screen's arguments from the Bundle that navigation passes.
 */
package app.ui.privacy

import android.os.Bundle
import androidx.navigation.NavArgs
import com.nordetor.radio.presentation.register.RegisterViewEntry

/** The register screen's navigation argument "entryArg". */
data class RegisterFragmentArgs(val entryArg: RegisterViewEntry) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RegisterFragmentArgs {
            // Set before getParcelable so the bundle can load the app's RegisterViewEntry class
            // while unparcelling.
            bundle.classLoader = RegisterFragmentArgs::class.java.classLoader
            // A missing or null entry throws IllegalArgumentException instead of producing args
            // without an entry.
            val entry = bundle.getParcelable<RegisterViewEntry>("entryArg")
                ?: throw IllegalArgumentException("Argument \"entryArg\" is missing and does not have an android:defaultValue")
            return RegisterFragmentArgs(entry)
        }
    }
}
