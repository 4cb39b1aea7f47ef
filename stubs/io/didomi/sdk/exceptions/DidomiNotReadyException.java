// Stand-in for the consent SDK's not-ready error (the SDK is not served).
package io.didomi.sdk.exceptions;

public class DidomiNotReadyException extends Exception {
    public DidomiNotReadyException() { super("Didomi SDK is not ready"); }
}
