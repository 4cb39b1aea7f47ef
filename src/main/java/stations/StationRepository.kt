/*
 * Exposes manager.StationsManager under the name StationRepository in the stations package.
 */
package stations

typealias StationRepository = manager.StationsManager
