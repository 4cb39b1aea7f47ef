// Stand-in for the audience-measurement SDK's heartbeat callback (its core is not in the repo).
package com.cyvinex.s2s.heartbeat;

public interface IHeartbeatCallback {
    void onCompletion();
}
