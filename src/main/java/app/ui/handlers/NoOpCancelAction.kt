/*
 * Callback that does nothing, used as the dialog's default cancel action.
 */
package app.ui.handlers

object NoOpCancelAction : () -> Unit {
    override fun invoke() {}
}
