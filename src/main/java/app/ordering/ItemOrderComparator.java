/*
 * Orders LiveComponentsDataEntity objects by ascending getOrder() through Kotlin's compareValues,
 * which places a null value before any non-null one.
 */
package app.ordering;

import app.data.entity.LiveComponentsDataEntity;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ItemOrderComparator<T> implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // This is a raw comparator: both arguments must be LiveComponentsDataEntity, or the cast
        // throws ClassCastException.
        return ComparisonsKt.compareValues(((LiveComponentsDataEntity) o1).getOrder(), ((LiveComponentsDataEntity) o2).getOrder());
    }
}
