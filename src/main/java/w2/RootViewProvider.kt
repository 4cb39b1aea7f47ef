package w2

import androidx.viewbinding.ViewBinding

/** The view binding contract the hand-written bindings in app.databinding implement. */
interface RootViewProvider : ViewBinding
