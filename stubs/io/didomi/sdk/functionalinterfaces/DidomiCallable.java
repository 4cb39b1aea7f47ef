// Stand-in for the consent SDK's callback type (the SDK is not served).
package io.didomi.sdk.functionalinterfaces;

public interface DidomiCallable {
    void call() throws Exception;
}
