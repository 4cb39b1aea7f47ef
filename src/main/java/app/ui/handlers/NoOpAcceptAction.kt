/*
 * Callback that does nothing, used as the dialog's default accept action.
 */
package app.ui.handlers

object NoOpAcceptAction : () -> Unit {
    override fun invoke() {}
}
