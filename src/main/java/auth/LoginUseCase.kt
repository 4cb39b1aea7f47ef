/*
 * Lets code in this package refer to usecase.LoginUseCase directly.
 */
package auth

typealias LoginUseCase = usecase.LoginUseCase
