package splash

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The splash keeps no screen state: everything it does arrives as a SplashEvent. */
@Parcelize
class LansaZaState : Parcelable
