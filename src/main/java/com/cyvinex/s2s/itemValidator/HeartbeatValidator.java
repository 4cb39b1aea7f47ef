/*
 * Checks positions reported alongside a heartbeat against the previous position. start sets the
 * baseline, validate rejects positions that go backwards or, while the heartbeat repeats, jump by
 * more than the largest interval plus a tolerance; validate never moves the baseline, so callers
 * must call updateLastPosition. A negative start or an oversized jump sets a flag that makes every
 * later validate throw until a valid start clears it.
 */
package com.cyvinex.s2s.itemValidator;

import com.cyvinex.s2s.heartbeat.Heartbeat;

public class HeartbeatValidator {

    protected static long toleranceSeconds = 3;
    protected Heartbeat heartbeat;
    protected boolean skipAllAfterValidationError = false;
    protected long lastPosition = 0;

    public HeartbeatValidator(Heartbeat heartbeat) {
        this.heartbeat = heartbeat;
    }

    public void start(long time) throws HeartbeatValidatorException {
        if (time < 0) {
            skipAllAfterValidationError = true;
            throw new HeartbeatValidatorException("Position must be >= 0.");
        }

        skipAllAfterValidationError = false;
        lastPosition = time;
    }

    public void skipIfItemIntervalLargerThanHbInterval(long time) throws HeartbeatValidatorException {
        long timeDeltaInMs = time - lastPosition;
        // Example: a largest interval of 30 gives 1000 * (30 + 3) = 33000 ms, so a jump from 10000
        // to 50000 ms (40000) fails and also stops the heartbeat.
        long maxTimeDeltaInMs = 1000 * (heartbeat.getMaxHeartbeatInterval() + toleranceSeconds);

        if (timeDeltaInMs > maxTimeDeltaInMs) {
            heartbeat.stop();
            skipAllAfterValidationError = true;
            String msg = "Time interval since last segment is " + timeDeltaInMs + " ms, should be < "
                    + maxTimeDeltaInMs
                    + " Last: " + lastPosition
                    + ", current: " + time
                    + ".";
            throw new HeartbeatValidatorException(msg);
        }
    }

    public void updateLastPosition(long time) {
        lastPosition = time;
    }

    public void validate(long time) throws HeartbeatValidatorException {
        if (skipAllAfterValidationError) {
            throw new HeartbeatValidatorException("Event skipped after validation error!");
        }

        // A backwards position throws but leaves the flag unset, so the next call can still pass.
        if (time < lastPosition) {
            throw new HeartbeatValidatorException("Current position (" + time + ")" + " is less than last position (" + lastPosition);
        }

        if (this.heartbeat.isHeartbeatActive()) {
            skipIfItemIntervalLargerThanHbInterval(time);
        }
    }
}
