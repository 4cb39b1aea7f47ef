/*
 * Names model.ServiceResponse UserResponse for the user API package.
 */
package userapi

typealias UserResponse = model.ServiceResponse
