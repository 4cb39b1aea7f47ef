/*
 * Stores the image folder, a context and the image map for a drawable whose callback should be a
 * View. The folder gets a trailing slash when one is missing, so "images" becomes "images/", while
 * an empty or null folder stays unchanged. When the callback is not a View, a warning is logged,
 * the context is null, and the given map is replaced by an empty HashMap.
 */
package lottie.assets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import model.LottieImageAsset;

import transition.MusicPodcastTransition;

public final class ImageAssets {

    public static final Object lock = new Object();
    public final Map<String, LottieImageAsset> images;
    public String imageFolder;
    public final Context context;

    public ImageAssets(Drawable.Callback callback, String imageFolder, Map<String, LottieImageAsset> images) {
        this.imageFolder = imageFolder;
        if (!TextUtils.isEmpty(imageFolder) && imageFolder.charAt(imageFolder.length() - 1) != '/') {
            this.imageFolder = imageFolder + '/';
        }

        if (!(callback instanceof View)) {
            MusicPodcastTransition.warning("LottieDrawable must be inside of a view for images to work.");
            this.images = new HashMap<>();
            this.context = null;
        } else {
            this.context = ((View) callback).getContext();
            this.images = images;
        }
    }
}
