/*
 * Callback pair receiving one request's resulting metadata or its IOException, never both.
 */
package network.quality;

import app.music.offline.AssetMetadata;
import app.music.offline.MediaItem;

import java.io.IOException;

public interface ResultListener {

    void onSuccess(MediaItem request, AssetMetadata result);

    void onFailure(MediaItem request, IOException error);

}
