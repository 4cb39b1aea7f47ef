// Stand-in for the stream-analytics SDK's request layer (not served): a request to one service path,
// and the sender that would pass requests through its transforms. Nothing is sent.
package communication

import transform.Transform

class Request(val url: String)

class Communicator {
    val transforms = ArrayList<Transform>()

    /** Whether every transform lets the request through (each also records it). */
    fun accept(request: Request): Boolean = transforms.all { it.recordLastActive(request); it.filter(request) }
}
