/*
 * Makes Koin's Scope type available as scope.Scope.
 */
package scope

typealias Scope = org.koin.core.scope.Scope
