package app.ordering;

import app.data.entity.LiveComponentItemDataEntity;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class GroupOrderComparator<T> implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // This is a raw comparator: both arguments must be LiveComponentItemDataEntity, or the cast throws
        // ClassCastException.
        return ComparisonsKt.compareValues(((LiveComponentItemDataEntity) o1).getOrder(), ((LiveComponentItemDataEntity) o2).getOrder());
    }
}
