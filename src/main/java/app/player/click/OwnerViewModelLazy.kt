package app.player.click

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Each call resolves the PlayerViewModel for owner through Koin.
 */
class OwnerViewModelLazy(val owner: ViewModelStoreOwner) : () -> Any? {
    override fun invoke(): Any? = owner.getViewModel(clazz = PlayerViewModel::class)
}
