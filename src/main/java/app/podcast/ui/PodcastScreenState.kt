/*
 * A parcelable sealed screen state whose only subtype here, LoadedState, holds a flag and three
 * mutable item lists. writeToParcel and StateCreator must stay in step: an int flag, then for
 * programs, podcasts and audios a count followed by each item. CREATOR is the field name Android's
 * parcel framework looks up.
 */
package app.podcast.ui

import android.os.Parcel
import media.CREATOR
import android.os.Parcelable
import media.MediaItem

sealed class PodcastScreenState : Parcelable {
    class LoadedState(
        private val enabled: Boolean,
        var programs: List<MediaItem.ProgramItem>,
        var podcasts: List<MediaItem.PodcastItem>,
        var audios: List<MediaItem.PodcastItem>
    ) : PodcastScreenState() {

        /**
         * The empty initial state: enabled is true and all three lists are empty.
         */
        constructor() : this(true, emptyList(), emptyList(), emptyList())

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Written as 1 or 0; reading treats any non-zero int as true.
            val bool = if (enabled) 1 else 0
            out.writeInt(bool)
            // each list is written as its size followed by its items
            out.writeInt(programs.size)
            for (program in programs) program.writeToParcel(out, flags)
            out.writeInt(podcasts.size)
            for (podcast in podcasts) podcast.writeToParcel(out, flags)
            out.writeInt(audios.size)
            for (downloaded in audios) downloaded.writeToParcel(out, flags)
        }

        internal class StateCreator : Parcelable.Creator<LoadedState> {
            override fun createFromParcel(parcel: Parcel): LoadedState {
                val readInt = parcel.readInt()
                val bool = readInt != 0
                val programsCount = parcel.readInt()
                // Each count decides how many item records are read, for example a programs count
                // of 2 consumes two records before the podcasts count is read.
                val programs = ArrayList<MediaItem.ProgramItem>(programsCount)
                for (i in 0 until programsCount) {
                    programs.add(MediaItem.ProgramItem.CREATOR.createFromParcel(parcel))
                }
                val podcastsCount = parcel.readInt()
                val podcasts = ArrayList<MediaItem.PodcastItem>(podcastsCount)
                for (i in 0 until podcastsCount) {
                    podcasts.add(MediaItem.PodcastItem.CREATOR.createFromParcel(parcel))
                }
                val downloadedCount = parcel.readInt()
                val downloaded = ArrayList<MediaItem.PodcastItem>(downloadedCount)
                for (i in 0 until downloadedCount) {
                    downloaded.add(MediaItem.PodcastItem.CREATOR.createFromParcel(parcel))
                }
                return LoadedState(bool, programs, podcasts, downloaded)
            }

            override fun newArray(count: Int): Array<LoadedState?> = arrayOfNulls(count)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LoadedState> = StateCreator()
        }
    }
}
