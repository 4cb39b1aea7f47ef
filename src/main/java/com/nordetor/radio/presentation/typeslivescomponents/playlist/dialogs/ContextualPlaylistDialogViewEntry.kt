/*
 * Wraps a media item of one of six kinds, along with its contextual options and a type string, in
 * a sealed hierarchy that can be written to an Android Parcel. Each subclass writes four parts in
 * order: its media item through that item's own writeToParcel, then the option count, then each
 * option, then the type string. Its CREATOR reads the same four parts back in that order. No
 * subclass writes a tag naming its kind, so a parcel must be read with the CREATOR of the subclass
 * that wrote it.
 */
package com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs

import android.os.Parcel
import app.contextual.CREATOR
import media.CREATOR
import android.os.Parcelable
import androidx.annotation.Keep
import media.MediaItem
import app.contextual.ContextualOption

@Keep
sealed class ContextualPlaylistDialogViewEntry : Parcelable {
    /**
     * Equality and hashCode come from all three properties. Because contextualList is a mutable
     * ArrayList, changing it after an entry is stored in a hash-based set or map changes that
     * entry's hash.
     */
    data class ItemEntry(
        val item: MediaItem.AudioItem,
        val contextualList: ArrayList<ContextualOption>,
        val type: String
    ) : ContextualPlaylistDialogViewEntry() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ItemEntry> = object : Parcelable.Creator<ItemEntry> {
                // Reads the parts in write order and relies on the AudioItem creator consuming
                // exactly what item.writeToParcel wrote, so the parcel is left at the option
                // count. For example, an entry with two options is written as item, 2, option0,
                // option1, type, and is read back as the item, two option creator calls, then
                // readString. The !! throws NullPointerException if that slot holds null;
                // writeToParcel always writes a non-null type.
                override fun createFromParcel(parcel: Parcel): ItemEntry? {
                    return ItemEntry(
                        MediaItem.AudioItem.CREATOR.createFromParcel(parcel),
                        parcel.readInt().let { size ->
                            ArrayList<ContextualOption>(size).apply {
                                // The count is both the initial capacity and the loop bound. A
                                // count of 0 gives an empty list and reads nothing. A negative
                                // count would make the ArrayList constructor throw
                                // IllegalArgumentException.
                                repeat(size) { add(ContextualOption.CREATOR.createFromParcel(parcel)) }
                            }
                        },
                        parcel.readString()!!
                    )
                }

                // Returns an all-null array of the requested length for the framework to fill when
                // unmarshalling arrays of entries.
                override fun newArray(size: Int): Array<ItemEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Inside apply, this is the parcel, so the nested writes append to the same parcel. The
         * flags are passed on unchanged to the item and to each option.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                item.writeToParcel(this, flags)
                // The count must come before the options because the reader needs it to know how
                // many options to read before the type string.
                writeInt(contextualList.size)
                contextualList.forEach { it.writeToParcel(this, flags) }
                writeString(type)
            }
        }

        /**
         * Zero reports that this entry has no special contents, such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Same parcel layout as ItemEntry, with a VideoItem first.
     */
    data class ItemVideoEntry(
        val itemVideo: MediaItem.VideoItem,
        val contextualList: ArrayList<ContextualOption>,
        val type: String
    ) : ContextualPlaylistDialogViewEntry() {

        /**
         * Any change to the read order in this creator must also be made in writeToParcel below,
         * or later reads shift onto the wrong bytes.
         */
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ItemVideoEntry> = object : Parcelable.Creator<ItemVideoEntry> {
                override fun createFromParcel(parcel: Parcel): ItemVideoEntry? {
                    return ItemVideoEntry(
                        MediaItem.VideoItem.CREATOR.createFromParcel(parcel),
                        parcel.readInt().let { size ->
                            ArrayList<ContextualOption>(size).apply {
                                repeat(size) { add(ContextualOption.CREATOR.createFromParcel(parcel)) }
                            }
                        },
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ItemVideoEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                itemVideo.writeToParcel(this, flags)
                // The count is taken from contextualList.size at write time, so options added to
                // the list before this call are included.
                writeInt(contextualList.size)
                contextualList.forEach { it.writeToParcel(this, flags) }
                writeString(type)
            }
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Same parcel layout as ItemEntry, with an ItemsStreamingViewEntity first.
     */
    data class ItemStreamingEntry(
        val itemStreaming: MediaItem.ItemsStreamingViewEntity,
        val contextualList: ArrayList<ContextualOption>,
        val type: String
    ) : ContextualPlaylistDialogViewEntry() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ItemStreamingEntry> = object : Parcelable.Creator<ItemStreamingEntry> {
                // Reads an ItemsStreamingViewEntity first. A parcel written by another subclass
                // would be misread here, since nothing in the layout says which subclass wrote it.
                override fun createFromParcel(parcel: Parcel): ItemStreamingEntry? {
                    return ItemStreamingEntry(
                        MediaItem.ItemsStreamingViewEntity.CREATOR.createFromParcel(parcel),
                        parcel.readInt().let { size ->
                            ArrayList<ContextualOption>(size).apply {
                                repeat(size) { add(ContextualOption.CREATOR.createFromParcel(parcel)) }
                            }
                        },
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ItemStreamingEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                itemStreaming.writeToParcel(this, flags)
                writeInt(contextualList.size)
                contextualList.forEach { it.writeToParcel(this, flags) }
                // The type string comes last, so readString in createFromParcel runs only after
                // every option has been read.
                writeString(type)
            }
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Same parcel layout as ItemEntry, with a PlaylistItem first.
     */
    data class ItemPlaylistEntry(
        val itemPlaylist: MediaItem.PlaylistItem,
        val contextualList: ArrayList<ContextualOption>,
        val type: String
    ) : ContextualPlaylistDialogViewEntry() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ItemPlaylistEntry> = object : Parcelable.Creator<ItemPlaylistEntry> {
                // As in the other creators, a null type string in the parcel makes the !! throw
                // instead of producing an entry.
                override fun createFromParcel(parcel: Parcel): ItemPlaylistEntry? {
                    return ItemPlaylistEntry(
                        MediaItem.PlaylistItem.CREATOR.createFromParcel(parcel),
                        parcel.readInt().let { size ->
                            ArrayList<ContextualOption>(size).apply {
                                repeat(size) { add(ContextualOption.CREATOR.createFromParcel(parcel)) }
                            }
                        },
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ItemPlaylistEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                itemPlaylist.writeToParcel(this, flags)
                writeInt(contextualList.size)
                contextualList.forEach { it.writeToParcel(this, flags) }
                writeString(type)
            }
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Same parcel layout as ItemEntry, with a ProgramItem first.
     */
    data class ItemProgramEntry(
        val itemProgram: MediaItem.ProgramItem,
        val contextualList: ArrayList<ContextualOption>,
        val type: String
    ) : ContextualPlaylistDialogViewEntry() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ItemProgramEntry> = object : Parcelable.Creator<ItemProgramEntry> {
                // Unmarshals a ProgramItem entry with the same four-step read. An empty option
                // list comes back as an empty ArrayList, never null.
                override fun createFromParcel(parcel: Parcel): ItemProgramEntry? {
                    return ItemProgramEntry(
                        MediaItem.ProgramItem.CREATOR.createFromParcel(parcel),
                        parcel.readInt().let { size ->
                            ArrayList<ContextualOption>(size).apply {
                                repeat(size) { add(ContextualOption.CREATOR.createFromParcel(parcel)) }
                            }
                        },
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ItemProgramEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Each option writes itself with the same flags, so the bytes per option depend only on
         * ContextualOption's own writeToParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                itemProgram.writeToParcel(this, flags)
                writeInt(contextualList.size)
                contextualList.forEach { it.writeToParcel(this, flags) }
                writeString(type)
            }
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Same parcel layout as ItemEntry, with a PodcastItem first.
     */
    data class ItemPodcastEntry(
        val itemPodcast: MediaItem.PodcastItem,
        val contextualList: ArrayList<ContextualOption>,
        val type: String
    ) : ContextualPlaylistDialogViewEntry() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ItemPodcastEntry> = object : Parcelable.Creator<ItemPodcastEntry> {
                // Reads a PodcastItem through its own CREATOR, then the options and type exactly
                // as ItemEntry's creator does.
                override fun createFromParcel(parcel: Parcel): ItemPodcastEntry? {
                    return ItemPodcastEntry(
                        MediaItem.PodcastItem.CREATOR.createFromParcel(parcel),
                        parcel.readInt().let { size ->
                            ArrayList<ContextualOption>(size).apply {
                                repeat(size) { add(ContextualOption.CREATOR.createFromParcel(parcel)) }
                            }
                        },
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ItemPodcastEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * The layout is item, option count, options, type string, matching createFromParcel above.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                itemPodcast.writeToParcel(this, flags)
                writeInt(contextualList.size)
                contextualList.forEach { it.writeToParcel(this, flags) }
                writeString(type)
            }
        }

        override fun describeContents(): Int {
            return 0
        }
    }
}
