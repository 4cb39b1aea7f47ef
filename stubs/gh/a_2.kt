// Stand-in for the remote config task that applies settings (see c_2).
package gh

import java.util.concurrent.Callable

class a_2(private val config: c_2, private val settings: h_2) : Callable<Void?> {
    override fun call(): Void? {
        config.settings = settings
        return null
    }
}
