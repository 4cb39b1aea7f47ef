// Stand-in for the audience-measurement SDK's repeating heartbeat tick (its core is not in the
// repo nor served): each tick emits the heartbeat's next event.
package com.cyvinex.s2s.heartbeat;

public final class TickCallback implements IHeartbeatCallback {
    private final Heartbeat heartbeat;

    public TickCallback(Heartbeat heartbeat) {
        this.heartbeat = heartbeat;
    }

    @Override
    public void onCompletion() {
        Heartbeat.emitTickOf(heartbeat);
    }
}
