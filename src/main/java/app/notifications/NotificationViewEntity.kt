/*
 * Wraps a list of notification tag strings in a data class, so equality compares the list's
 * contents.
 */
package app.notifications

data class NotificationViewEntity(
    val tags: List<String>
)
