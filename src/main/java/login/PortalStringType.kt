package login

/**
 * Type indicator fixing String as the generic argument for GenericTypeIndicator.
 */
internal class PortalStringType : app.database.GenericTypeIndicator<String>()
