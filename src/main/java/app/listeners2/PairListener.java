/*
 * Single-method callback handed two strings together; usable as a lambda.
 */
package app.listeners2;

public interface PairListener {
    void onPair(String first, String second);
}
