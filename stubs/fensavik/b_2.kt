// Stand-in for the Triton streaming SDK's player base (not served): the listener slots and the
// calls the app makes; n_2 does the playing.
package fensavik

import android.os.Bundle

abstract class b_2 {
    /** Cue points (now playing, ads). */
    interface b_3 { fun b(p0: b_2?, bundle: Bundle?) }
    /** Stream metadata. */
    interface c_2 { fun d(player: b_2?, properties: Bundle?) }
    /** State changes: 200 completed, 201 connecting, 202 error, 203 playing, 205 stopped, 206 paused. */
    interface d_2 { fun f(p0: b_2?, p1: Int) }
    /** Info: 272 seekable position, 273 duration known, with a value. */
    interface e_2 { fun e(p0: b_2?, p1: Int, p2: Int) }

    var d: b_3? = null
    var e: c_2? = null
    var f: d_2? = null
    var g_2: e_2? = null
}
