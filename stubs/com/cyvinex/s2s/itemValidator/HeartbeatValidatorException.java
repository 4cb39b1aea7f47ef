// Stand-in for the audience-measurement SDK's heartbeat validation error (its core is not in the
// repo nor served).
package com.cyvinex.s2s.itemValidator;

public class HeartbeatValidatorException extends Exception {
    public HeartbeatValidatorException(String message) {
        super(message);
    }
}
