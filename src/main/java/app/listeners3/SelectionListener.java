/*
 * Single callback that receives the chosen Selection, such as GroupSelection.INSTANCE or
 * ItemSelection.INSTANCE.
 */
package app.listeners3;

public interface SelectionListener {

    void onSelected(Selection selection);
}
