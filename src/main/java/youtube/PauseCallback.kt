package youtube

import android.webkit.ValueCallback

/** Result of a play or pause command run in the YouTube page; the player needs none. */
class PauseCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}
}
