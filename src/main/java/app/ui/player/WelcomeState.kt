package app.ui.player

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The welcome page keeps no state. */
@Parcelize
class WelcomeState : Parcelable
