/*
 * A shared no-argument lambda that does nothing and returns Unit.
 */
package app.auth

val UnitInvoker = { }
