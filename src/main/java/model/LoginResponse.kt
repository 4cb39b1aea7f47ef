package model

/** The answer of a user-service call that carries no data the app reads. */
class LoginResponse
