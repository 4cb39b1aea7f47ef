package errors

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What an error sheet shows. */
@Parcelize
data class ErrorArgs(val title: String = "") : Parcelable
