/*
 * Supplies the current wall-clock time in milliseconds as a function value.
 */
package app.image.request

@JvmField
internal val timeSource: () -> Long = System::currentTimeMillis
