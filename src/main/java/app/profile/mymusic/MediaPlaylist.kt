/*
 * Serializes playlist content into an Android Parcel and rebuilds it from one.
 * PlaylistContent.writeToParcel writes an enabled flag, then the audio, video and playlist lists.
 * Its CREATOR reads the same fields back in the same order. The reader expects each list as an int
 * size followed by that many items. Adding, removing or reordering a field on only one side shifts
 * every later read.
 */
package app.profile.mymusic

import android.os.Parcel
import media.CREATOR
import android.os.Parcelable

import androidx.car.app.k0_2

import app.data.entity.ParcelListReader
import media.MediaItem

import java.util.ArrayList

abstract class MediaPlaylist : Parcelable {

    /**
     * The lists are var, so writeToParcel sends whatever lists are assigned at the moment it runs.
     */
    class PlaylistContent(
        val enabled: Boolean = true,
        var audios: List<MediaItem.AudioItem> = emptyList(),
        var videos: List<MediaItem.VideoItem> = emptyList(),
        var playlist: List<MediaItem.PlaylistItem> = emptyList(),
    ) : MediaPlaylist() {

        override fun writeToParcel(out: Parcel, parcelFlags: Int) {
            // Stored as 1 or 0, and the reader treats any nonzero int as true.
            out.writeInt(if (enabled) 1 else 0)
            // Writes the list size and returns an iterator over its items
            val audiosIterator = k0_2.g(audios, out)
            while (audiosIterator.hasNext()) {
                (audiosIterator.next() as MediaItem.AudioItem).writeToParcel(out, parcelFlags)
            }
            // Videos must follow audios to match the reader's order.
            val videosIterator = k0_2.g(videos, out)
            while (videosIterator.hasNext()) {
                (videosIterator.next() as MediaItem.VideoItem).writeToParcel(out, parcelFlags)
            }
            val playlistIterator = k0_2.g(playlist, out)
            while (playlistIterator.hasNext()) {
                (playlistIterator.next() as MediaItem.PlaylistItem).writeToParcel(out, parcelFlags)
            }
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PlaylistContent> {
                override fun createFromParcel(parcel: Parcel): PlaylistContent {
                    val enabled = parcel.readInt() != 0
                    // Example: two audio items followed by an empty video list are read as size 2,
                    // two audio items, then size 0. For size 0 the video loop runs no times.
                    val audiosSize = parcel.readInt()
                    val audios = ArrayList<MediaItem.AudioItem>(audiosSize)
                    var audioIndex = 0
                    // The loop stops only when the index returned by addFromParcel equals the size
                    // read above.
                    while (audioIndex != audiosSize) {
                        audioIndex = ParcelListReader.addFromParcel(MediaItem.AudioItem.CREATOR, parcel, audios, audioIndex, 1)
                    }
                    val videosSize = parcel.readInt()
                    val videos = ArrayList<MediaItem.VideoItem>(videosSize)
                    var videoIndex = 0
                    while (videoIndex != videosSize) {
                        videoIndex = ParcelListReader.addFromParcel(MediaItem.VideoItem.CREATOR, parcel, videos, videoIndex, 1)
                    }
                    val playlistSize = parcel.readInt()
                    val playlist = ArrayList<MediaItem.PlaylistItem>(playlistSize)
                    var playlistIndex = 0
                    while (playlistIndex != playlistSize) {
                        playlistIndex = ParcelListReader.addFromParcel(MediaItem.PlaylistItem.CREATOR, parcel, playlist, playlistIndex, 1)
                    }
                    return PlaylistContent(
                        enabled = enabled,
                        audios = audios,
                        videos = videos,
                        playlist = playlist,
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<PlaylistContent>(size)
            }
        }
    }
}
