/*
 * Gives the live-stations business entity the name LivePages inside the response package.
 */
package response

typealias LivePages = app.business.LiveStationsBusinessEntity
