/*
 * Loads the user profile as soon as the view model is created and publishes it, together with the
 * stored station name, as Avatar state. It also saves the birthday, formats dates for the fragment
 * and runs the ten-tap counter that posts Retry. The use-case observer is set before execute and
 * cleared, with cancel, in onCleared.
 */
package com.nordetor.radio.presentation.profile.mydata

import android.annotation.SuppressLint
import base.BaseViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.business.ContentError
import app.business.UserProfile
import app.ordering.Observable
import app.ordering.UserPreferences
import analytics2.AnalyticsTracker
import userdata.GetUserDataUseCase
import userupdate.ModifyUserUseCase

class MyDataViewModel(
  private val getData: GetUserDataUseCase,
  val getSharedPreferences: UserPreferences,
  private val modifyUser: ModifyUserUseCase,
  analyticsManager: AnalyticsTracker
) : BaseViewModel<MyDataState, MyDataState2>(analyticsManager = analyticsManager) {

  /**
   * Taps still needed before Retry; reset to 10 whenever it fires or a pause occurs.
   */
  private var countdown = 10
  private var station = ""

  init {
    analyticsManager.section = "Mi perfil"
    // Read once at creation, so every later Avatar state uses this value.
    station = getSharedPreferences.getSelectedStationName()
    getData.observer = object : Observable.Observer<UserProfile> {
      override fun onValue(data: UserProfile) {
        // The profile's alias is shown as the name.
        stateLiveData.setValue(MyDataState.Avatar(data.avatar, data.alias, station))
      }

      override fun onError(data: ContentError) {
      }
    }
    getData.execute()
  }

  override fun onCleared() {
    super.onCleared()
    getData.observer = null
    getData.cancel()
  }

  // Counts header clicks; the version dialog opens after ten clicks in quick succession
  fun onHeaderClick() {
    // Each tap decrements countdown and keeps its own copy. A later tap within 500 ms changes
    // countdown, so the reset is skipped. For example, a pause after the third tap leaves
    // countdown and remaining both at 7, so the count resets to 10.
    launch {
      countdown--
      val remaining = countdown

      if (remaining == 0) {
        countdown = 10
        transitionLiveData.setValue(MyDataState2.Retry.INSTANCE)
      } else {
        delay(500L)

        // No further click during the delay: start counting again
        if (remaining == countdown) {
          countdown = 10
        }
      }
    }
  }

  fun modifyBirthday(birthday: String) {
    launch {
      modifyUser.modifyBirthday(birthday)
    }
  }

  @SuppressLint("SimpleDateFormat")
  fun formatDate(calendar: Calendar, year: Int, month: Int, day: Int, invertedFormat: Boolean): String {
    // Sets midnight on the caller's calendar, which the fragment then reuses for the picker. The
    // month is zero-based, so 2 means March.
    calendar.set(year, month, day, 0, 0, 0)
    val dateString = calendar.time
    // For example, 2001, 2, 7 gives "2001/03/07" when inverted and "07/03/2001" otherwise.
    val simpleDateFormat = SimpleDateFormat(if (invertedFormat) "yyyy/MM/dd" else "dd/MM/yyyy")
    return simpleDateFormat.format(dateString)
  }
}
