// Stand-in for the Triton ad SDK's sync banner view (not served, named by its shrunk names): no ad server can
// be reached, so loading a cue point's banner never succeeds and the view stays empty (it keeps the cue asked for).
package hr

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.FrameLayout
import java.util.concurrent.Future

class c_2(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface a_2 {
        fun a(banner: c_2)
        fun b(banner: c_2)
        fun c(banner: c_2)
    }

    class Task {
        @JvmField var b: Future<*>? = null
    }

    @JvmField var b = resources.displayMetrics.density
    @JvmField var e = false
    @JvmField var f = 0
    @JvmField var g = 0
    @JvmField var h = 0
    @JvmField var i = 0
    @JvmField var j: LayoutParams? = null
    @JvmField var k: LayoutParams? = null
    @JvmField var m: WebView? = null
    @JvmField val n = Task()
    private var listener: a_2? = null

    fun setListener(listener: a_2?) {
        this.listener = listener
    }

    /** The last cue point asked for. */
    var cuePoint: Bundle? = null; private set

    /** Loads the banner of a cue point: with no reachable ad server there is none to show. */
    fun g(cuePoint: Bundle) { this.cuePoint = cuePoint }
}
