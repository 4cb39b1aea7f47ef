/*
 * One Parcelable state, Content, with mutable profile fields, a login flag and a station name,
 * each defaulting to empty or false.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class HomePreferencesState : Parcelable {

  @Parcelize
  class Content(
      var alias: String = "",
      var birthdate: String = "",
      var email: String = "",
      var loggedIn: Boolean = false,
      var avatar: String = "",
      var station: String = ""
  ) : HomePreferencesState()
}
