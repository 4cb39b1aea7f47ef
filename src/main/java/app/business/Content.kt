/*
 * Maps the constants data entity onto an immutable Content by copying its four fields one for one.
 */
package app.business

import app.data.entity.ConstantsDataEntity

/** The app constants from the remote settings. */
data class Content(
    val appleMusicToken: String = "",
    val programsItemsNumber: Int = 0,
    val didomiEnabled: Boolean = false,
    val lowDelay: Int = 0
) {
    companion object {
        /**
         * Arguments are positional, so their order must match the constructor's.
         */
        fun build(d: ConstantsDataEntity) = Content(d.appleMusicToken, d.programsItemsNumber, d.didomiEnabled, d.lowDelay)
    }
}
