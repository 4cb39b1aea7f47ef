/*
 * A function value that does nothing, used as the default cancel callback.
 */
package app.download.ui

object DefaultCancelAction : () -> Unit {
    override fun invoke() {
    }
}
