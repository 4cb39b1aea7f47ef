/*
 * Lets the navigator package use the navigation request type by this name.
 */
package navigator

typealias NavigationRequest = navigation.NavigationRequest
