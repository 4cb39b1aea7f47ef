/*
 * Carries the splash image URL, defaulting to an empty string.
 */
package app.data.entity

import app.data.annotation.DataModel

@DataModel
data class SplashImageDataEntity(
    val photoUrl: String = ""
)
