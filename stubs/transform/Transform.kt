// Stand-in for the stream-analytics SDK's request transforms (not served): a transform can record and
// hold back requests; the view transform is the one that carries the view code.
package transform

import communication.Request

open class Transform {
    var isEnabled = true

    open fun recordLastActive(event: Request) {}

    open fun filter(event: Request): Boolean = isEnabled
}

class ViewTransform : Transform()
