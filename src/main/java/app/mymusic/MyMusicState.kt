/*
 * Holds the screen state for the favourites lists, with `Loaded` as the only variant, and writes
 * it to and reads it from a `Parcel` by hand. `writeToParcel` and `CREATOR.createFromParcel` must
 * keep the same field order: the visibility flag, then audios, videos and playlists, each list
 * preceded by its size.
 */
package app.mymusic

import android.os.Parcel
import media.CREATOR
import android.os.Parcelable
import media.MediaItem

sealed class MyMusicState : Parcelable {

    /**
     * The lists are `var` so the ViewModel can replace each one on the same instance as favourites
     * change.
     */
    class Loaded(val visible: Boolean = true, var audios: List<MediaItem.AudioItem> = emptyList(), var videos: List<MediaItem.VideoItem> = emptyList(), var playlist: List<MediaItem.PlaylistItem> = emptyList()) : MyMusicState() {

        override fun describeContents(): Int = 0

        /**
         * Example layout for two audios, no videos and one playlist: `1`, `2`, audio, audio, `0`,
         * `1`, playlist. Any change to this order must be made in `createFromParcel` as well.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Serialize visible
            out.writeInt(if (visible) 1 else 0)

            // Serialize audios
            out.writeInt(audios.size)
            for (audio in audios) {
                audio.writeToParcel(out, flags)
            }

            // Serialize videos
            out.writeInt(videos.size)
            for (video in videos) {
                video.writeToParcel(out, flags)
            }

            // Serialize playlists
            out.writeInt(playlist.size)
            for (item in playlist) {
                item.writeToParcel(out, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Loaded> {
            /**
             * Each count read back sets how many element `CREATOR` calls follow and sizes the list
             * up front, so a count that does not match the written data shifts every later read.
             */
            override fun createFromParcel(parcel: Parcel): Loaded {
                // Deserialize visible
                val visible = parcel.readInt() != 0

                // Deserialize audios
                val audioCount = parcel.readInt()
                val audios = ArrayList<MediaItem.AudioItem>(audioCount)
                for (i in 0 until audioCount) {
                    audios.add(MediaItem.AudioItem.CREATOR.createFromParcel(parcel))
                }

                // Deserialize videos
                val videoCount = parcel.readInt()
                val videos = ArrayList<MediaItem.VideoItem>(videoCount)
                for (i in 0 until videoCount) {
                    videos.add(MediaItem.VideoItem.CREATOR.createFromParcel(parcel))
                }

                // Deserialize playlists
                val playlistCount = parcel.readInt()
                val playlists = ArrayList<MediaItem.PlaylistItem>(playlistCount)
                for (i in 0 until playlistCount) {
                    playlists.add(MediaItem.PlaylistItem.CREATOR.createFromParcel(parcel))
                }

                return Loaded(visible, audios, videos, playlists)
            }

            override fun newArray(size: Int): Array<Loaded?> {
                return arrayOfNulls(size)
            }
        }
    }
}
