package app.ordering;

import app.data.entity.PlaylistItem;

import com.google.protobuf.e1_2;

import java.util.Comparator;

public final class SectionOrderComparator<T> implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // This is a raw comparator: both arguments must be PlaylistItem, or the cast throws
        // ClassCastException.
        return e1_2.f(((PlaylistItem) o1).getOrder(), ((PlaylistItem) o2).getOrder());
    }
}
