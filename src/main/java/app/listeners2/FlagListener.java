/*
 * Single-method callback handed a boolean state; usable as a lambda.
 */
package app.listeners2;

public interface FlagListener {
    void onToggle(boolean state);
}
