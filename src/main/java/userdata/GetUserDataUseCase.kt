/*
 * Re-exports app.usecases.GetUserDataUseCase under the userdata package.
 */
package userdata

typealias GetUserDataUseCase = app.usecases.GetUserDataUseCase
