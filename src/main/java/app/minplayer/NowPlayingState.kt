/*
 * Holds the mini player's screen state as one mutable Parcelable value, so it can be compared,
 * logged and carried in a Parcel. Its only variant, Player, keeps text, timing, button flags, the
 * matched media entry and favourite flags in public vars that callers change in place. Equality
 * and hashing go field by field over all fifteen properties. writeToParcel and PlayerStateCreator
 * work as a pair: they write and read the fields in one fixed order, storing booleans as ints and
 * the favourite mode as its enum name.
 */
package app.minplayer

import android.os.Parcel
import android.os.Parcelable
import media.MediaItem

sealed class NowPlayingState : Parcelable {
    class Player(
        var coverUrl: String,
        var text1: String,
        var text2: String,
        var duration: Int,
        var position: Int,
        var showPlayButton: Boolean,
        var showPauseButton: Boolean,
        var showLoadingButton: Boolean,
        var showSeekBar: Boolean,
        var item: MediaItem?,
        var isLogged: Boolean,
        var isFavChange: Boolean,
        var isFav: Boolean,
        var favouriteState: PlayerMode,
        var register: Boolean,
    ) : NowPlayingState() {

        /**
         * The empty state has blank texts, zero duration and position, all four show flags true,
         * no item and no favourite mode, with every other flag false.
         */
        constructor() : this("", "", "", 0, 0, true, true, true, true, null, false, false, false, PlayerMode.NONE, false)

        /**
         * Two Players are equal only when all fifteen properties match, with item compared through
         * its own equals; any object that is not a Player is unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Player) return false

            if (coverUrl != other.coverUrl) return false
            if (text1 != other.text1) return false
            if (text2 != other.text2) return false
            if (duration != other.duration) return false
            if (position != other.position) return false
            if (showPlayButton != other.showPlayButton) return false
            if (showPauseButton != other.showPauseButton) return false
            if (showLoadingButton != other.showLoadingButton) return false
            if (showSeekBar != other.showSeekBar) return false
            if (item != other.item) return false
            if (isLogged != other.isLogged) return false
            if (isFavChange != other.isFavChange) return false
            if (isFav != other.isFav) return false
            if (favouriteState != other.favouriteState) return false
            return register == other.register
        }

        /**
         * Folds the same fifteen properties, in the same order as equals, with the usual
         * multiply-by-31 step; a true flag adds 1 and a null item adds 0, so equal Players hash
         * alike. Every field is a var, so a Player changed after it goes into a hash set or map no
         * longer hashes to its slot.
         */
        override fun hashCode(): Int {
            var result = coverUrl.hashCode()
            result = 31 * result + text1.hashCode()
            result = 31 * result + text2.hashCode()
            result = 31 * result + duration
            result = 31 * result + position
            result = 31 * result + (if (showPlayButton) 1 else 0)
            result = 31 * result + (if (showPauseButton) 1 else 0)
            result = 31 * result + (if (showLoadingButton) 1 else 0)
            result = 31 * result + (if (showSeekBar) 1 else 0)
            result = 31 * result + (item?.hashCode() ?: 0)
            result = 31 * result + (if (isLogged) 1 else 0)
            result = 31 * result + (if (isFavChange) 1 else 0)
            result = 31 * result + (if (isFav) 1 else 0)
            result = 31 * result + favouriteState.hashCode()
            result = 31 * result + (if (register) 1 else 0)
            return result
        }

        override fun toString(): String =
            "Player(coverUrl=$coverUrl, text1=$text1, text2=$text2, duration=$duration, position=$position, " +
                "showPlayButton=$showPlayButton, showPauseButton=$showPauseButton, " +
                "showLoadingButton=$showLoadingButton, showSeekBar=$showSeekBar, item=$item, isLogged=$isLogged, " +
                "isFavChange=$isFavChange, isFav=$isFav, favouriteState=$favouriteState, register=$register)"

        override fun describeContents(): Int = 0

        /**
         * This write order is the contract with createFromParcel: adding, removing or moving a
         * field needs the same change there, or every later read shifts onto the wrong value.
         */
        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            dest.writeString(coverUrl)
            dest.writeString(text1)
            dest.writeString(text2)
            dest.writeInt(duration)
            dest.writeInt(position)
            dest.writeInt(if (showPlayButton) 1 else 0)
            dest.writeInt(if (showPauseButton) 1 else 0)
            dest.writeInt(if (showLoadingButton) 1 else 0)
            dest.writeInt(if (showSeekBar) 1 else 0)
            // item may be null; writeParcelable records the null and readParcelable gives it back.
            dest.writeParcelable(item, flags)
            dest.writeInt(if (isLogged) 1 else 0)
            dest.writeInt(if (isFavChange) 1 else 0)
            dest.writeInt(if (isFav) 1 else 0)
            // Stored by name, so reading it back through valueOf throws IllegalArgumentException
            // if the name is not a PlayerMode constant.
            dest.writeString(favouriteState.name)
            dest.writeInt(if (register) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Player> = PlayerStateCreator()
        }

        class PlayerStateCreator : Parcelable.Creator<Player> {
            override fun createFromParcel(source: Parcel): Player {
                // Arguments are read in constructor parameter order, matching writeToParcel; any
                // nonzero int becomes true, and the non-null assertions expect the three strings
                // and the mode name that writeToParcel stored.
                return Player(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readInt(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readParcelable(Player::class.java.classLoader),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    PlayerMode.valueOf(source.readString()!!),
                    source.readInt() != 0,
                )
            }

            /**
             * Gives an array of nulls that the platform fills when it unparcels Player arrays.
             */
            override fun newArray(size: Int): Array<Player?> = arrayOfNulls(size)
        }
    }
}
