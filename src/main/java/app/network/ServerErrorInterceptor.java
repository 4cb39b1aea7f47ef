/*
 * OkHttp interceptor that passes each request on unchanged and sets serverError from the response
 * code, overwriting the flag on every call.
 */
package app.network;

import okhttp3.Interceptor;
import okhttp3.Response;

// Records whether the last response was a 503 or 504.
public final class ServerErrorInterceptor implements Interceptor {
    public boolean serverError;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Response response = chain.proceed(chain.request());
        int code = response.code();
        // Any other code, 500 included, clears the flag, and the single field always reflects
        // whichever call on this instance finished last.
        this.serverError = code == 503 || code == 504;
        return response;
    }
}
