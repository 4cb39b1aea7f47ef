/*
 * Acts as a zero-argument function that, on each invoke, asks Koin for the PresenterViewModel
 * bound to the owner's view model store.
 */
package clicks

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.jvm.internal.Lambda

class OwnerViewModelLazy(val owner: ViewModelStoreOwner) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return owner.getViewModel(clazz = PresenterViewModel::class)
    }
}
