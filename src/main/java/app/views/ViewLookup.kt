/*
 * Makes c2.ViewLookup's child-view lookup available under this package.
 */
package app.views

typealias ViewLookup = c2.ViewLookup
