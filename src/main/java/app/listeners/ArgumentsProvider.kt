/*
 * Extension lambda that returns a fragment's arguments and throws IllegalStateException when they
 * are null.
 */
package app.listeners

import android.os.Bundle
import androidx.fragment.app.Fragment

val ArgumentsProvider: Fragment.() -> Bundle
    get() = {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
