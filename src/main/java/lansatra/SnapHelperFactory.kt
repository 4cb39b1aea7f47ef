package lansatra

import androidx.recyclerview.widget.c0_2

/**
 * Supplies a fresh c0_2 for each controller's lazy snapHelper.
 */
object SnapHelperFactory : () -> c0_2 {
    override fun invoke(): c0_2 = c0_2()
}
