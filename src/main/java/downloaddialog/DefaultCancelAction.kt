/*
 * Shared no-op that serves as the download sheet's default cancel action.
 */
package downloaddialog

import kotlin.jvm.internal.Lambda

object DefaultCancelAction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
