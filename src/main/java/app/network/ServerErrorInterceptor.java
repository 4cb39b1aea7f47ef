package app.network;

import jw.d0_2;
import jw.u;

import ow.f_2;

// Records whether the last response was a 503 or 504.
public final class ServerErrorInterceptor implements u {
    public boolean serverError;

    @Override
    public final d0_2 intercept(u.a_2 chain) {
        f_2 realChain = (f_2) chain;
        d0_2 response = realChain.a(realChain.e);
        int code = response.d;
        // Overwritten on every call, so it reflects only the most recent response.
        this.serverError = code == 503 || code == 504;
        return response;
    }
}
