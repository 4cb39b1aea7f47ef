/*
 * Two Selection subtypes that carry no state, each exposed as a shared INSTANCE, so callers pass a
 * singleton instead of creating new objects.
 */
package app.listeners3;

public abstract class Selection {

    public static final class GroupSelection extends Selection {

        public static final GroupSelection INSTANCE = new GroupSelection();
    }

    public static final class ItemSelection extends Selection {

        public static final ItemSelection INSTANCE = new ItemSelection();
    }
}
