/*
 * Adapts a ContentError callback to take an ErrorDataEntity, converting each one with
 * ContentError.build before passing it on.
 */
package app.rep.action

import app.business.ContentError
import app.data.entity.ErrorDataEntity

internal class EntryBuildAction(val onBuilt: (ContentError) -> Unit) :
    Function1<ErrorDataEntity, Unit> {
    override fun invoke(it: ErrorDataEntity) {
        onBuilt(ContentError.build(it))
    }
}
