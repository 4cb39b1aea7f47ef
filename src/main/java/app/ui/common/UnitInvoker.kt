/*
 * A shared no-op function, the default accept action for MemoryDownloadDialog.
 */
package app.ui.common

object UnitInvoker : (() -> Unit) {
    override fun invoke() { /* no-op */
    }
}
