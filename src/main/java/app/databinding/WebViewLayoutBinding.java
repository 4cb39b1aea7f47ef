/*
 * Pairs a ConstraintLayout root with a WebView; it has only a constructor, so the views come from
 * the caller.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class WebViewLayoutBinding implements w2.RootViewProvider {
    public final ConstraintLayout rootView;
    public final WebView webView;

    public WebViewLayoutBinding(ConstraintLayout constraintLayout, WebView webView) {
        this.rootView = constraintLayout;
        this.webView = webView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
