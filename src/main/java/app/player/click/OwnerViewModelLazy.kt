package app.player.click

import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.gms.internal.ads.g61

/**
 * Each call resolves the PlayerViewModel for owner through g61.i.
 */
class OwnerViewModelLazy(val owner: ViewModelStoreOwner) : () -> Any? {
    override fun invoke(): Any? = g61.i(owner, PlayerViewModel::class, null)
}
