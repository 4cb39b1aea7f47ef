/*
 * Holds the flags the preferences screen renders. Loaded's fields are mutable, so the view model
 * can update one instance in place and republish it.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PreferencesState : Parcelable {

	@Parcelize class Loaded(
		val isLoading: Boolean,
		var wifiOnly: Boolean,
		var loggedIn: Boolean,
		var didomiEnabled: Boolean,
		var downloadEnabled: Boolean,
		var confirmDownload: Boolean,
		var wifiDownload: Boolean,
		var autoplay: Boolean,
	) : PreferencesState()  {

		/**
		 * Defaults to logged in, with every other flag false.
		 */
		constructor() : this(false, false, true, false, false,false, false, false,)

	}
}
