package w2

import androidx.viewbinding.ViewBinding

/** The hand-written bindings' root accessor, a ViewBinding. */
interface RootViewProvider : ViewBinding
