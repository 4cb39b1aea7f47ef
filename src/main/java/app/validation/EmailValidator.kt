/*
 * Checks an address against Android's EMAIL_ADDRESS pattern after trimming leading and trailing
 * characters at or below space.
 */
package app.validation

import android.util.Patterns

import app.ordering.Observable

import java.util.regex.Pattern

class EmailValidator : Observable<Any>() {
		fun isValidEmail(expression: String): Boolean {
			val pattern: Pattern = Patterns.EMAIL_ADDRESS

			return pattern.matcher(expression.trim { it <= ' ' }).matches()
		}
}
