package lansatra

import androidx.recyclerview.widget.LinearSnapHelper

/**
 * Supplies a fresh LinearSnapHelper for each controller's lazy snapHelper.
 */
object SnapHelperFactory : () -> LinearSnapHelper {
    override fun invoke(): LinearSnapHelper = LinearSnapHelper()
}
