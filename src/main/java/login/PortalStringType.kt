package login

/**
 * Type indicator fixing String as the generic argument for kf.i_2.
 */
internal class PortalStringType : kf.i_2<String>()
