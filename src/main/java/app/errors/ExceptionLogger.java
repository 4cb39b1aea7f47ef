package app.errors;

import app.download.DebugLog;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Registers under the CoroutineExceptionHandler key so it serves as the error handler for this
 * context.
 */
public final class ExceptionLogger extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ExceptionLogger() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable th) {
        // Only the exception's toString is logged, without a stack trace; the context is ignored.
        DebugLog.log(th.toString());
    }
}
