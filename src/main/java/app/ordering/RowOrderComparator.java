package app.ordering;

import app.data.entity.LiveComponentsDataEntity;

import com.google.protobuf.e1_2;

import java.util.Comparator;

public final class RowOrderComparator<T> implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // This is a raw comparator: both arguments must be LiveComponentsDataEntity, or the cast
        // throws ClassCastException.
        return e1_2.f(((LiveComponentsDataEntity) o1).getOrder(), ((LiveComponentsDataEntity) o2).getOrder());
    }
}
