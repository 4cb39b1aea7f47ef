package com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs

import android.os.Parcel
import app.contextual.CREATOR
import media.CREATOR
import android.os.Parcelable
import androidx.annotation.Keep
import media.MediaItem
import app.contextual.ContextualOption

/**
 * The sealed parent has no CREATOR and writes no subtype tag. Callers must therefore unparcel with
 * the concrete subclass's CREATOR.
 */
@Keep
sealed class ContextualPlaylistDialogViewEntry : Parcelable {
    /**
     * Subclasses differ only in the media item type. Each has its own CREATOR and writeToParcel
     * that use the same byte layout.
     */
    data class Item(
        val item: MediaItem.AudioItem,
        val contextualList: ArrayList<ContextualOption>,
        val type: String
    ) : ContextualPlaylistDialogViewEntry() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
                // Reads the fields in the order writeToParcel wrote them.
                override fun createFromParcel(parcel: Parcel): Item? {
                    return Item(
                        MediaItem.AudioItem.CREATOR.createFromParcel(parcel),
                        parcel.readInt().let { size ->
                            ArrayList<ContextualOption>(size).apply {
                                // Relies on the count written before the options. A negative count
                                // would make the ArrayList constructor throw
                                // IllegalArgumentException.
                                repeat(size) { add(ContextualOption.CREATOR.createFromParcel(parcel)) }
                            }
                        },
                        parcel.readString()!!
                    )
                }

                // Required by Parcelable.Creator for reading typed arrays. Slots start as null
                // until filled.
                override fun newArray(size: Int): Array<Item?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Layout is the media item's own fields, then an Int count, then that many options, then
         * type. createFromParcel reads in exactly this order, so any change here must be mirrored
         * there or later fields come back misaligned.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                // Written with the item's own writeToParcel rather than writeParcelable, so no
                // class name is stored. The reader must call that exact item CREATOR.
                item.writeToParcel(this, flags)
                // The count goes before the options so the reader knows how many to read. An empty
                // list writes 0 and reads back as an empty list.
                writeInt(contextualList.size)
                contextualList.forEach { it.writeToParcel(this, flags) }
                // type is a non-null String, so this never writes null. That keeps the
                // readString()!! in the reader from throwing on data written here.
                writeString(type)
            }
        }

        /**
         * Returning 0 declares no special objects such as file descriptors in this class's own
         * fields.
         */
        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Same parcel layout as Item, with a VideoItem first.
     */
    data class ItemVideo(
        val itemVideo: MediaItem.VideoItem,
        val contextualList: ArrayList<ContextualOption>,
        val type: String
    ) : ContextualPlaylistDialogViewEntry() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ItemVideo> = object : Parcelable.Creator<ItemVideo> {
                override fun createFromParcel(parcel: Parcel): ItemVideo? {
                    return ItemVideo(
                        MediaItem.VideoItem.CREATOR.createFromParcel(parcel),
                        parcel.readInt().let { size ->
                            ArrayList<ContextualOption>(size).apply {
                                repeat(size) { add(ContextualOption.CREATOR.createFromParcel(parcel)) }
                            }
                        },
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ItemVideo?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                itemVideo.writeToParcel(this, flags)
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
     * Same parcel layout as Item, with an ItemsStreamingViewEntity first.
     */
    data class ItemStreaming(
        val itemStreaming: MediaItem.ItemsStreamingViewEntity,
        val contextualList: ArrayList<ContextualOption>,
        val type: String
    ) : ContextualPlaylistDialogViewEntry() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ItemStreaming> = object : Parcelable.Creator<ItemStreaming> {
                override fun createFromParcel(parcel: Parcel): ItemStreaming? {
                    return ItemStreaming(
                        MediaItem.ItemsStreamingViewEntity.CREATOR.createFromParcel(parcel),
                        parcel.readInt().let { size ->
                            ArrayList<ContextualOption>(size).apply {
                                repeat(size) { add(ContextualOption.CREATOR.createFromParcel(parcel)) }
                            }
                        },
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ItemStreaming?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                itemStreaming.writeToParcel(this, flags)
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
     * Same parcel layout as Item, with a PlaylistItem first.
     */
    data class ItemPlaylist(
        val itemPlaylist: MediaItem.PlaylistItem,
        val contextualList: ArrayList<ContextualOption>,
        val type: String
    ) : ContextualPlaylistDialogViewEntry() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ItemPlaylist> = object : Parcelable.Creator<ItemPlaylist> {
                override fun createFromParcel(parcel: Parcel): ItemPlaylist? {
                    return ItemPlaylist(
                        MediaItem.PlaylistItem.CREATOR.createFromParcel(parcel),
                        parcel.readInt().let { size ->
                            ArrayList<ContextualOption>(size).apply {
                                repeat(size) { add(ContextualOption.CREATOR.createFromParcel(parcel)) }
                            }
                        },
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ItemPlaylist?> {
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
     * Same parcel layout as Item, with a ProgramItem first, held in itemPodcast.
     */
    data class ItemProgram(
        val itemPodcast: MediaItem.ProgramItem,
        val contextualList: ArrayList<ContextualOption>,
        val type: String
    ) : ContextualPlaylistDialogViewEntry() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ItemProgram> = object : Parcelable.Creator<ItemProgram> {
                override fun createFromParcel(parcel: Parcel): ItemProgram? {
                    return ItemProgram(
                        MediaItem.ProgramItem.CREATOR.createFromParcel(parcel),
                        parcel.readInt().let { size ->
                            ArrayList<ContextualOption>(size).apply {
                                repeat(size) { add(ContextualOption.CREATOR.createFromParcel(parcel)) }
                            }
                        },
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ItemProgram?> {
                    return arrayOfNulls(size)
                }
            }
        }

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

    /**
     * Same parcel layout as Item, with a PodcastItem first.
     */
    data class ItemPodcast(
        val itemPodcast: MediaItem.PodcastItem,
        val contextualList: ArrayList<ContextualOption>,
        val type: String
    ) : ContextualPlaylistDialogViewEntry() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ItemPodcast> = object : Parcelable.Creator<ItemPodcast> {
                override fun createFromParcel(parcel: Parcel): ItemPodcast? {
                    return ItemPodcast(
                        MediaItem.PodcastItem.CREATOR.createFromParcel(parcel),
                        parcel.readInt().let { size ->
                            ArrayList<ContextualOption>(size).apply {
                                repeat(size) { add(ContextualOption.CREATOR.createFromParcel(parcel)) }
                            }
                        },
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ItemPodcast?> {
                    return arrayOfNulls(size)
                }
            }
        }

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
