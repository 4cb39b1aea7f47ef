/*
 * Parcelable list entry that wraps one MediaItem; the private constructor leaves nested classes as
 * the only possible subclasses. Equality and hash code depend only on the wrapped item, so two
 * entries for equal items compare equal.
 */
package com.nordetor.radio.presentation.typeslivescomponents.playlist

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import media.MediaItem

@Keep
abstract class TypePlaylistViewEntry private constructor() :
    Parcelable {

    class ItemViewEntry(val item: MediaItem) : TypePlaylistViewEntry() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The result is decided by the same reference first, then the type, then equality of the
         * items.
         */
        override fun equals(other: Any?): Boolean {
            when {
                this === other -> return true
                other !is ItemViewEntry -> return false
                item != other.item -> return false
                else -> return true
            }
        }

        /**
         * Hashes only item, which keeps it consistent with equals.
         */
        override fun hashCode(): Int {
            return item.hashCode()
        }

        override fun toString(): String {
            return "FirebaseDestination(item=$item)"
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(item, flags)
        }

        companion object CREATOR : Parcelable.Creator<ItemViewEntry> {
            override fun createFromParcel(parcel: Parcel): ItemViewEntry {
                // Reads back the item written by writeToParcel; the !! throws if that item comes
                // back null.
                return ItemViewEntry(parcel.readParcelable<MediaItem>(ItemViewEntry::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<ItemViewEntry?> {
                return arrayOfNulls(size)
            }
        }
    }
}
