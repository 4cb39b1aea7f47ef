// Stand-in for the audience-measurement SDK's event processor (its core is not in the repo):
// counts the heartbeat events it is asked to create; nothing is sent.
package com.cyvinex.s2s.processor

open class Processor {
    var heartbeats = 0
        private set

    fun createEventHeartbeat() { heartbeats++ }
}
