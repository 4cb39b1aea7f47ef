/*
 * Wraps one token string, read from the JSON key token.
 */
package app.auth.model

import json.JsonName

class TokenHolder(@field:JsonName("token") val token: String)
