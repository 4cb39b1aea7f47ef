/*
 * Holds a username and password as one immutable data-class value.
 */
package app.auth.model

data class TokenBody(
    val username: String,
    val password: String
)
