package ixnevan

import app.data.entity.LiveComponentsDataEntity
import kf.j_2

/**
 * home defaults to an empty list, so an omitted value yields no components rather than null.
 */
@j_2
data class IxneVanDataEntity(
    val home: List<LiveComponentsDataEntity> = listOf()
)
