/*
 * Lets the pages package use the live business entity type by this name.
 */
package pages

typealias StationPages = app.live.entity.IxneVanBusinessEntity
