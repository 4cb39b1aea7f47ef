/*
 * Re-exports app.usecases.GetUserDataUseCase under the usecase package.
 */
package usecase

typealias GetUserDataUseCase = app.usecases.GetUserDataUseCase
