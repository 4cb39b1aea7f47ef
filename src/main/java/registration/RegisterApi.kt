/*
 * Retrofit calls on the user service's mobileService endpoint. Each @Query becomes a name=value
 * pair in the URL, and operation@serv chooses what the service does.
 */
package registration

import model.ServiceResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** The user service's registration calls (same endpoint as the login calls). */
interface RegisterApi {
    /**
     * Registration by e-mail and password; RegisterUseCase sends operation "userRegister". A
     * Response is returned instead of the body alone, so non-2xx answers reach the caller as
     * values.
     */
    @GET("radiol40/app/mobileService?")
    suspend fun register(
        @Query("portal@serv") portal: String,
        @Query("operation@serv") operation: String,
        @Query("fieldtoken@serv") fieldToken: String,
        @Query("token@serv") token: String,
        @Query("email") email: String,
        @Query("pwd") password: String,
        @Query("birthday") birthday: String,
        @Query("preferencias") preferences: String,
        @Query("robinson") robinson: String,
        @Query("robinson3") robinson3: String,
        @Query("titular") titular: String,
        @Query("prod") prod: String,
        @Query("origen") origin: String
    ): Response<ServiceResponse>

    /**
     * Registration by social account: it sends the network's user id, network id and token instead
     * of a password. RegisterUseCase sends operation "userRegisterRS".
     */
    @GET("radiol40/app/mobileService?")
    suspend fun registerBySocial(
        @Query("portal@serv") portal: String,
        @Query("operation@serv") operation: String,
        @Query("fieldtoken@serv") fieldToken: String,
        @Query("token@serv") token: String,
        @Query("email") email: String,
        @Query("birthday") birthday: String,
        @Query("snuserid") snUserId: String,
        @Query("snid") idSocial: String,
        @Query("sntoken") snToken: String,
        @Query("preferencias") preferences: String,
        @Query("robinson") robinson: String,
        @Query("robinson3") robinson3: String,
        @Query("titular") titular: String,
        @Query("prod") prod: String,
        @Query("origen") origin: String
    ): Response<ServiceResponse>
}
