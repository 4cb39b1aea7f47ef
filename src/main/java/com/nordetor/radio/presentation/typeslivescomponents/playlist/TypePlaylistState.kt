/*
 * Parcelable view states for the playlist screen: either a song list with login and register
 * flags, or a wrapped player view model. Each subtype's writeToParcel writes its fields in a fixed
 * order, and its CREATOR reads them back in that same order, so the two sides must change
 * together.
 */
package com.nordetor.radio.presentation.typeslivescomponents.playlist

import android.os.Parcel
import android.os.Parcelable
import com.nordetor.radio.presentation.views.players.PlayerViewModel
import media.creatorOf
import model.ListItem

abstract class TypePlaylistState : Parcelable {


    /**
     * The fields are var because the view model fills one cached instance in place before
     * publishing it again.
     */
    data class PlaySongs(
        var songsPlaylist: ArrayList<ListItem> = ArrayList(),
        var isLogged: Boolean = false,
        var register: Boolean = false
    ) : TypePlaylistState() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Size first, then each song as a full parcelable
            parcel.writeInt(songsPlaylist.size)
            for (song in songsPlaylist) {
                parcel.writeParcelable(song, flags)
            }
            // Booleans are written as 1 or 0, and the reader treats any non-zero int as true.
            parcel.writeInt(if (isLogged) 1 else 0)
            parcel.writeInt(if (register) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PlaySongs> {
            override fun createFromParcel(parcel: Parcel): PlaySongs {
                val size = parcel.readInt()
                val songsPlaylist = ArrayList<ListItem>(size)
                for (i in 0 until size) {
                    // The !! throws if a slot reads back null, but writeToParcel only writes
                    // non-null songs.
                    songsPlaylist.add(parcel.readParcelable<ListItem>(PlaySongs::class.java.classLoader)!!)
                }
                // The flags are read in the order they were written: isLogged, then register.
                return PlaySongs(
                    songsPlaylist,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PlaySongs?> {
                return arrayOfNulls(size)
            }
        }

    }

    data class Player(
        val player: PlayerViewModel = PlayerViewModel()
    ) : TypePlaylistState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            player.writeToParcel(out, flags)
        }

        companion object CREATOR : Parcelable.Creator<Player> {
            /**
             * This must consume exactly the data PlayerViewModel.writeToParcel wrote, since Player
             * writes nothing else.
             */
            override fun createFromParcel(parcel: Parcel): Player {
                return Player(
                    creatorOf<PlayerViewModel>().createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Player?> {
                return arrayOfNulls(size)
            }
        }
    }



}
