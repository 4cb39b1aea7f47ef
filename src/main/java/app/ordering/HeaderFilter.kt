/*
 * Predicate that keeps header-1 components unless their type is "publicidad".
 */
package app.ordering

import app.data.entity.LiveComponentsDataEntity

object HeaderFilter : (LiveComponentsDataEntity) -> Boolean {
    override fun invoke(it: LiveComponentsDataEntity): Boolean = it.header == 1 && it.type != "publicidad"
}
