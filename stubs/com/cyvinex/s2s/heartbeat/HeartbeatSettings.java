// Stand-in for the audience-measurement SDK's heartbeat settings (its core is not in the repo nor
// served): the intervals in seconds, whether heartbeats run, and how many at most (0: no limit).
package com.cyvinex.s2s.heartbeat;

public class HeartbeatSettings {
    public Long[] interval = new Long[0];
    public boolean enabled;
    public int maximum;
}
