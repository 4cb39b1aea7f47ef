/*
 * A parcelable marker state for the password change screen; it holds no fields.
 */
package passwordchange

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PasswordChangeState : Parcelable
