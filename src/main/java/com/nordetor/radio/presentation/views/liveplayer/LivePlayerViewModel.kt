/*
 * Holds the text, image, button state and colour shown by the live player, and flattens them into
 * a Parcel by hand: writeToParcel writes the eight fields in a fixed order and ParcelCreator reads
 * them back in that same order, so the two must change together.
 */
package com.nordetor.radio.presentation.views.liveplayer

import android.os.Parcel
import android.os.Parcelable

data class LivePlayerViewModel(
	val stationName: String = "",
	val photo: String = "",
	val description: String = "",
	val host: String = "",
	val songArtist: String = "",
	var button: LivePlayerView.PlayButtonState = LivePlayerView.PlayButtonState.PLAY,
	val buttonColor: String = "#000000",
	var showLoading: Boolean = false
) : Parcelable {

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<LivePlayerViewModel> = ParcelCreator()
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(stationName)
		out.writeString(photo)
		out.writeString(description)
		out.writeString(host)
		out.writeString(songArtist)
		// The enum is stored by its name, and valueOf on read throws if that name no longer
		// matches a constant.
		out.writeString(button.name)
		out.writeString(buttonColor)
		out.writeInt(if (showLoading) 1 else 0)
	}

	class ParcelCreator : Parcelable.Creator<LivePlayerViewModel> {
		override fun createFromParcel(source: Parcel) =
			LivePlayerViewModel(
				source.readString()!!,
				source.readString()!!,
				source.readString()!!,
				source.readString()!!,
				source.readString()!!,
				LivePlayerView.PlayButtonState.valueOf(source.readString()!!),
				source.readString()!!,
				source.readInt() != 0
			)

		override fun newArray(size: Int): Array<LivePlayerViewModel?> {
			return arrayOfNulls(size)
		}
	}

}
