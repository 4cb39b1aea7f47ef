/*
 * Lets code use the name SectionRouteRequest for StationAdsRequest; both mean one type.
 */
package app.radio

typealias SectionRouteRequest = StationAdsRequest
