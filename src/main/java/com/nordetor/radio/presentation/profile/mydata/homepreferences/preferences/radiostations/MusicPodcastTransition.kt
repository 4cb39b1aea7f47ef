/*
 * Defines three parcelable screen states, each holding a list of RadioStation rows, so a state can
 * be written into a Parcel and rebuilt later. Every subclass writes the list size and then each
 * item, and its creator reads the size back and then that many items, so both sides must keep the
 * same order. The three classes share one wire format and differ only in type;
 * RadioStationsViewModel publishes a ContentState built from its rows.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations

import android.os.Parcel
import android.os.Parcelable

/**
 * Being sealed, the subclasses are fixed to these three, so a when over a state can be exhaustive.
 */
sealed class MusicPodcastTransition : Parcelable {
    class ContentState(val items: List<RadioStation> = emptyList()) : MusicPodcastTransition() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ContentState> = ContentStateCreator()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The count goes first so the creator knows how many items to read; an empty list
            // writes only 0.
            parcel.writeInt(items.size)
            for (item in items) {
                parcel.writeParcelable(item, flags)
            }
        }

        /**
         * 0 declares that the contents carry no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        class ContentStateCreator : Parcelable.Creator<ContentState> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ContentState {
                val size = parcel.readInt()
                // Items are collected as nullable because readParcelable may return null.
                val items = ArrayList<RadioStation?>(size)
                repeat(size) {
                    // The loader of ContentState is passed so RadioStation subclasses can be
                    // resolved while reading.
                    items.add(parcel.readParcelable(ContentState::class.java.classLoader))
                }
                // The unchecked cast relies on writeToParcel having written only the non-null
                // items of a List<RadioStation>.
                return ContentState(items as List<RadioStation>)
            }

            override fun newArray(size: Int): Array<ContentState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same wire format as ContentState; only the type differs.
     */
    class ErrorState(val items: List<RadioStation> = emptyList()) : MusicPodcastTransition() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ErrorState> = ErrorStateCreator()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(items.size)
            for (item in items) {
                parcel.writeParcelable(item, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class ErrorStateCreator : Parcelable.Creator<ErrorState> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ErrorState {
                val size = parcel.readInt()
                val items = ArrayList<RadioStation?>(size)
                repeat(size) {
                    items.add(parcel.readParcelable(ErrorState::class.java.classLoader))
                }
                return ErrorState(items as List<RadioStation>)
            }

            override fun newArray(size: Int): Array<ErrorState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same wire format as ContentState; only the type differs.
     */
    class EmptyState(val items: List<RadioStation> = emptyList()) : MusicPodcastTransition() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EmptyState> = EmptyStateCreator()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(items.size)
            for (item in items) {
                parcel.writeParcelable(item, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class EmptyStateCreator : Parcelable.Creator<EmptyState> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): EmptyState {
                val size = parcel.readInt()
                val items = ArrayList<RadioStation?>(size)
                repeat(size) {
                    items.add(parcel.readParcelable(EmptyState::class.java.classLoader))
                }
                return EmptyState(items as List<RadioStation>)
            }

            override fun newArray(size: Int): Array<EmptyState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
