package clicks

import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.gms.internal.ads.g61
import kotlin.jvm.internal.Lambda

/**
 * Zero-argument factory that asks for a PresenterViewModel tied to owner.
 */
class OwnerViewModelLazy(val owner: ViewModelStoreOwner) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return g61.i(owner, PresenterViewModel::class, null)
    }
}
