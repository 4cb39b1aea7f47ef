/*
 * Lets the parameter package use Koin's ParametersHolder by this name.
 */
package parameter

typealias ParametersHolder = org.koin.core.parameter.ParametersHolder
