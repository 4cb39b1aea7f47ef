package app.validation

import app.ordering.Observable

class BlankValidator : Observable() {
	companion object {
		fun isBlank(field: String): Boolean {
			// Trims every character up to space, so control characters and empty strings count as
			// blank.
			return field.trim { it <= ' ' }.length == 0
		}
	}
}
