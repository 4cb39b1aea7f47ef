/*
 * Single-method callback handed the changed query string; usable as a lambda.
 */
package app.nav.args;

public interface SearchQueryListener {
    void onQueryChanged(String query);
}
