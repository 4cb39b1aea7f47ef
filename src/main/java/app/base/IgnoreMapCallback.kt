/*
 * A permission-result callback that accepts the result map and discards it, for callers that need
 * no reply.
 */
package app.base

object IgnoreMapCallback : Function1<Map<String, Boolean>, Unit> {
    override fun invoke(p0: Map<String, Boolean>) {
    }
}
