package model

/** The body of a login-service reply; callers read only its HTTP status. */
class ServiceResponse
