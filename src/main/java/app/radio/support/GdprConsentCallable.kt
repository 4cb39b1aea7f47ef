/*
 * Writes into a shared IntRef whether Didomi requires consent: 1 when required, 0 otherwise.
 */
package app.radio.support

import io.didomi.sdk.Didomi
import io.didomi.sdk.functionalinterfaces.DidomiCallable
import kotlin.jvm.internal.Ref

class GdprConsentCallable(private val gdprConsentRef: Ref.IntRef) : DidomiCallable {
    override fun call() {
        gdprConsentRef.element = if(Didomi.getInstance().isConsentRequired()) 1 else 0
    }

}
