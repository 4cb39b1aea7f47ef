package app.feed

import android.view.View

/** Hides the view and keeps its space. */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Hides the view, keeping its space, when [hidden] is true; shows it otherwise. */
fun View.visibility(hidden: Boolean) {
    visibility = if (hidden) View.INVISIBLE else View.VISIBLE
}
