package com.nordetor.radio.data.login

/** The body of the cloud function that checks a user: the user id. */
data class CloudFuncsUserDataEntity(val id: String)
