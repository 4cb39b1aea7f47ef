package c2

import android.view.View
import androidx.viewbinding.ViewBindings

/** Looks a child view up by id for the hand-written view bindings (ViewBindings.findChildViewById). */
object ViewLookup {
    @JvmStatic
    fun findChildById(id: Int, view: View): View? = ViewBindings.findChildViewById(view, id)
}
