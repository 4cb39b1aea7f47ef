/*
 * Shared no-op that serves as the download sheet's default accept action.
 */
package downloaddialog

import kotlin.jvm.internal.Lambda

object DefaultAcceptAction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
