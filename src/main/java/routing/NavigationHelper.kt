/*
 * Lets routing code refer to navigation.NavigationHelper by this simple name.
 */
package routing

typealias NavigationHelper = navigation.NavigationHelper
