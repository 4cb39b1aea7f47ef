/*
 * Converts a MediaMetadataCompat into a browser MediaItem. It copies the media id, the title, the
 * artist as subtitle, the art URI as icon, the media URI and the group title hint, which goes into
 * the extras. The flags come from the custom long key.
 */
package app.automotive

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat

fun MediaMetadataCompat.toMediaItem(): MediaBrowserCompat.MediaItem {
    val extras = Bundle().apply {
        putString(
            "android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT",
            this@toMediaItem.getString("android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT")
        )
    }
    val descrptionItem = MediaDescriptionCompat.Builder()
        .setMediaId(getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
        .setTitle(getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        .setSubtitle(getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
        .setIconUri(getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)?.let { Uri.parse(it) } ?: Uri.EMPTY)
        .setExtras(extras)
        .setMediaUri(getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)?.let { Uri.parse(it) } ?: Uri.EMPTY)
        .build()
    // getLong returns 0 for an absent key, which gives an item with no playable or browsable flag.
    return MediaBrowserCompat.MediaItem(
        descrptionItem,
        getLong("com.nordetor.serplayer.service.automotive.METADATA_KEY_UAMP_FLAGS").toInt()
    )
}
