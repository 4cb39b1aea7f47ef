package app.ordering

import app.data.entity.LiveComponentsDataEntity

/** Orders a program's components by their order field, as TrackOrderComparator does. */
object ListOrderComparator : Comparator<LiveComponentsDataEntity> {
    override fun compare(o1: LiveComponentsDataEntity, o2: LiveComponentsDataEntity) = compareValues(o1.order, o2.order)
}
