/*
 * Extends Flags with pending and ready; reset() also clears pending, while ready keeps its value.
 */
package app.state;

public final class ResettableFlags extends Flags {
    public boolean pending;
    public boolean ready;

    public ResettableFlags() {
    }

    @Override
    public final void reset() {
        super.reset();
        this.pending = false;
    }
}
