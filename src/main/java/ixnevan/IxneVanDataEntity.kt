/*
 * Holds a list of live components under home, which is empty by default.
 */
package ixnevan

import app.data.entity.LiveComponentsDataEntity
import app.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class IxneVanDataEntity(
    val home: List<LiveComponentsDataEntity> = listOf()
)
