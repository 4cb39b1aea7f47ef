package c2

import android.view.View
import androidx.viewbinding.ViewBindings

/** Finds a child view by id under a binding's root (ViewBindings.findChildViewById). */
object ViewLookup {
    @JvmStatic
    fun <T : View> findChildById(id: Int, view: View): T? = ViewBindings.findChildViewById(view, id)

    @JvmStatic
    fun <T : View> findChildViewById(id: Int, view: View): T? = ViewBindings.findChildViewById(view, id)
}
