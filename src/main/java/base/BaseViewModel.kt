/*
 * Exposes app.base.BaseViewModel, with both type parameters, under package base.
 */
package base

typealias BaseViewModel<STATE, TRANSITION> = app.base.BaseViewModel<STATE, TRANSITION>
