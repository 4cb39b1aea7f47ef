package app.validation

/** Given to the register form's view model; the form's length rule (8 to 20) is applied by PasswordTextListener. */
class PasswordValidator
