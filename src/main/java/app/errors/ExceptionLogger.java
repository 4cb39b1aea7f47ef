package app.errors;

import app.download.DebugLog;
import context.ContextElement;
import context.RequestSource;

import handlers.ErrorHandler;

/**
 * Registers under the ErrorHandler key so it serves as the error handler for this context.
 */
public final class ExceptionLogger extends ContextElement implements ErrorHandler {
    public ExceptionLogger() {
        super(ErrorHandler.Key.INSTANCE);
    }

    @Override
    public final void handleError(RequestSource requestSource, Throwable th) {
        // Only the exception's toString is logged, without a stack trace; the request source is
        // ignored.
        DebugLog.log(th.toString());
    }
}
