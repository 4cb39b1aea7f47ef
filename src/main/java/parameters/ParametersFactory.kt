package parameters

import org.koin.core.parameter.ParametersHolder

/** Koin's parametersOf, as the view model lookups name it. */
object ParametersFactory {
    fun parametersOf(vararg values: Any?): ParametersHolder = org.koin.core.parameter.parametersOf(*values)
}
