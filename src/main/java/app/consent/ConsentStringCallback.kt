package app.consent

import io.didomi.sdk.Didomi
import io.didomi.sdk.functionalinterfaces.DidomiCallable
import kotlin.jvm.internal.Ref

// Stores the current Didomi consent string into the captured reference.
class ConsentStringCallback(val gdprRef: Ref.ObjectRef<String?>) : DidomiCallable {
    override fun call() {
        // Reads the status at call time, so each call overwrites whatever string the reference
        // held before.
        gdprRef.element = Didomi.getInstance().userStatus.consentString
    }
}
