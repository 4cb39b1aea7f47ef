/*
 * A shared function object whose invocation does nothing, for callers that need a callback.
 */
package live

object NoOpAction : Function0<Unit> {
    override fun invoke() {}
}
