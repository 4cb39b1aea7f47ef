package navigation

import android.os.Parcelable

/** An activity to start and the entry arguments it gets under "entryArg". */
data class NavigationRequest(val target: Class<*>, val entryArgs: Parcelable?)
