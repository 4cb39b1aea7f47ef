/*
 * Adapts the generated LansaTraFragmentBinding.inflate to a function value, so one shared object
 * can serve wherever an inflater lambda of this shape is expected.
 */
package lansatra

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.LansaTraFragmentBinding

object BindingInflaterFunction : (LayoutInflater, ViewGroup?, Boolean) -> LansaTraFragmentBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean,
    ): LansaTraFragmentBinding =
        LansaTraFragmentBinding.inflate(
            inflater,
            container,
            attachToRoot,
        )
}
