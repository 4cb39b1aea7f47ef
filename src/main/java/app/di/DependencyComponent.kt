package app.di

import com.google.android.gms.internal.ads.sn0
import org.koin.core.context.GlobalContext

/** A class that reaches the app's dependency container; by default the started global one. */
interface DependencyComponent {
    fun getContainer(): sn0

    object Defaults {
        @JvmStatic fun container() = sn0(GlobalContext.get())
    }
}
