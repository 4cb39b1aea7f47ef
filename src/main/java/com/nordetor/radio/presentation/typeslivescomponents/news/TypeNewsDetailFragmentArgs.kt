/*
 * Reads the news screen's entry from a navigation bundle and throws when it is absent.
 */
package com.nordetor.radio.presentation.typeslivescomponents.news

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the news screen: the entry under "entryArg". */
internal data class TypeNewsDetailFragmentArgs(val entryArg: TypeNewsDetailViewEntry) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TypeNewsDetailFragmentArgs {
            // Sets the class loader so the Parcelable entry can be read back with the app's own
            // classes.
            bundle.classLoader = TypeNewsDetailFragmentArgs::class.java.classLoader
            // A missing entry throws IllegalArgumentException instead of yielding null.
            val entry = bundle.getParcelable<TypeNewsDetailViewEntry>("entryArg")
                ?: throw IllegalArgumentException("Argument \"entryArg\" is missing and does not have an android:defaultValue")
            return TypeNewsDetailFragmentArgs(entry)
        }
    }
}
