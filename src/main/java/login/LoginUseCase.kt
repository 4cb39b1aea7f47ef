/*
 * Lets code in the login package refer to usecase.LoginUseCase as LoginUseCase.
 */
package login

typealias LoginUseCase = usecase.LoginUseCase
