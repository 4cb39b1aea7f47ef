/*
 * Takes the AssetManager from the Context of the View passed as the drawable callback. When the
 * callback is not a View, it logs a warning and keeps a null manager. It also creates two empty
 * maps, a BandwidthEstimator built with 2, and a fixed ".ttf" extension.
 */
package lottie.assets;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;

import bandwidth.BandwidthEstimator;

import transition.MusicPodcastTransition;

public final class FontAssets {

    public final BandwidthEstimator pool = new BandwidthEstimator(2);
    public final HashMap fontFamilies = new HashMap<>();
    public final HashMap typefaces = new HashMap<>();
    public final AssetManager assetManager;
    public final String fileExtension = ".ttf";

    public FontAssets(Drawable.Callback callback) {
        AssetManager assets = null;
        if (!(callback instanceof View)) {
            MusicPodcastTransition.warning("LottieDrawable must be inside of a view for images to work.");
        } else {
            assets = ((View) callback).getContext().getAssets();
        }
        assetManager = assets;
    }
}
