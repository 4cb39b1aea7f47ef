/*
 * Orders RegionDataEntity values by comparing their name fields with compareValues.
 */
package app.data.entity

class EntityNameComparator : Comparator<RegionDataEntity> {
    override fun compare(a: RegionDataEntity, b: RegionDataEntity): Int {
        return compareValues(a.name, b.name)
    }
}
