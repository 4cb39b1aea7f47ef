/*
 * Holds app-wide settings, and every field has a default, so it can be built with no arguments.
 */
package app.data.entity

@app.database.IgnoreExtraProperties
data class ConstantsDataEntity(
    val ads_limit: Int = 0,
    val appleMusicToken: String = "",
    val programsItemsNumber: Int = 0,
    @JvmField val didomiEnabled: Boolean = false,
    val lowDelay: Int = 0,
)
