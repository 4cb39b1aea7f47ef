/*
 * Gives manager.StationsManager the name Format inside the app.home package.
 */
package app.home

typealias Format = manager.StationsManager
