package app.validation

import app.ordering.Observable

class BlankValidator : Observable<Any>() {
		fun isBlank(field: String?): Boolean {
			// Trims every character up to space, so control characters and empty strings count as
			// blank.
			return field.orEmpty().trim { it <= ' ' }.length == 0
		}

		/** The same checks called on the class, as the forms do. */
		companion object {
			fun isBlank(field: String?): Boolean = BlankValidator().isBlank(field)

			fun isEmailValid(expression: String): Boolean = EmailValidator().isValidEmail(expression)
		}
}
