package app.player.click

import androidx.lifecycle.ViewModelStoreOwner as a1_2
import com.google.android.gms.internal.ads.g61

/**
 * Each call resolves the PlayerViewModel for owner through g61.i.
 */
class OwnerViewModelLazy(val owner: a1_2) : () -> Any? {
    override fun invoke(): Any? = g61.i(owner, PlayerViewModel::class, null)
}
