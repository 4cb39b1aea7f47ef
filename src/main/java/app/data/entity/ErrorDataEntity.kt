/*
 * Pairs an integer error code with a message, both defaulted.
 */
package app.data.entity

data class ErrorDataEntity(
    val code: Int = -1,
    val message: String = ""
)
