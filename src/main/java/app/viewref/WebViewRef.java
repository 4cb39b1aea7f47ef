/*
 * Weak reference to a WebView, so holding it does not keep the WebView from being garbage
 * collected.
 */
package app.viewref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class WebViewRef extends WeakReference<WebView> {

    public WebViewRef(WebView obj) {
        super(obj);
    }
}
