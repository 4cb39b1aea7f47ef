/*
 * Lets vb code refer to navigation.NavigationHelper by this simple name.
 */
package vb

typealias NavigationHelper = navigation.NavigationHelper
