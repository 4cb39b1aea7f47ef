/*
 * Declares the Retrofit endpoints for one remote mobile service. Every method is a suspend GET on
 * the same relative path, so the query parameters alone pick the operation: mainly operation@serv,
 * fieldtoken@serv and token@serv, plus prod and origen, which callers read from preferences. Each
 * coroutine class in this package wraps one method, filling its arguments from constructor values,
 * literal strings and stored preferences. Results come back as Response<ServiceResponse>, so
 * non-2xx replies do not throw and callers must inspect the raw response.
 */
package login

import model.ServiceResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface LoginApi {
    /**
     * Callers pass every argument positionally and all are String. Reordering or inserting a
     * parameter in any method here would silently send values under different query names, and the
     * compiler would not object.
     */
    @GET("radiol40/app/mobileService?")
    suspend fun loginBySocial(
        @Query("email") email: String,
        @Query("fieldtoken@serv") fieldtokenserv: String,
        @Query("operation@serv") operationserv: String,
        @Query("origen") origen: String,
        @Query("portal@serv") portal: String,
        @Query("snid") idSocial: String,
        @Query("snuserid") snuserid: String,
        @Query("token@serv") tokenserv: String,
        @Query("prod") prod: String,
        @Query("sntoken") sntoken: String
    ): Response<ServiceResponse>

    /**
     * The parameter order differs from loginBySocial and loginWithPassword.
     * SendMailWithDetailsCoroutine binds its arguments to exactly this order.
     */
    @GET("radiol40/app/mobileService?")
    suspend fun loginByType(
        @Query("portal@serv") portalserv: String,
        @Query("operation@serv") operationserv: String,
        @Query("fieldtoken@serv") fieldtokenserv: String,
        @Query("token@serv") tokenserv: String,
        @Query("email") email: String,
        @Query("type") type: String,
        @Query("prod") prod: String,
        @Query("origen") origen: String
    ): Response<ServiceResponse>

    /**
     * The password is sent as the pwd query value. LoginEmailCoroutine calls this and adds prod
     * and origen from preferences.
     */
    @GET("radiol40/app/mobileService?")
    suspend fun loginWithPassword(
        @Query("email") email: String,
        @Query("fieldtoken@serv") fieldtokenserv: String,
        @Query("operation@serv") operationserv: String,
        @Query("origen") origen: String,
        @Query("pwd") password: String,
        @Query("token@serv") tokenserv: String,
        @Query("portal@serv") portal: String,
        @Query("prod") prod: String
    ): Response<ServiceResponse>

    /**
     * The preference and robinson flags are sent exactly as the caller formats them as strings. No
     * conversion happens at this layer.
     */
    @GET("radiol40/app/mobileService?")
    suspend fun setUserPreferences(
        @Query("portal@serv") portalserv: String,
        @Query("operation@serv") operationserv: String,
        @Query("fieldtoken@serv") fieldtokenserv: String,
        @Query("token@serv") tokenserv: String,
        @Query("email") email: String,
        @Query("pwd") pwd: String,
        @Query("preferencias") preferences: String,
        @Query("robinson") robinson: String,
        @Query("robinson3") robinson3: String,
        @Query("titular") titular: String,
        @Query("prod") prod: String,
        @Query("origen") origen: String
    ): Response<ServiceResponse>

    /**
     * Apart from the shared service parameters, only userid and birthday are specific to this
     * operation. ModifyUserCoroutine is the caller.
     */
    @GET("radiol40/app/mobileService?")
    suspend fun modifyUser(
        @Query("portal@serv") portalServ: String,
        @Query("operation@serv") operationServ: String,
        @Query("fieldtoken@serv") fieldTokenServ: String,
        @Query("token@serv") tokenServ: String,
        @Query("userid") userid: String,
        @Query("birthday") birthday: String,
        @Query("prod") prod: String,
        @Query("origen") origen: String
    ): Response<ServiceResponse>

    /**
     * SendMailSupportCoroutine calls this method with seven positional strings.
     */
    @GET("radiol40/app/mobileService?")
    suspend fun sendPasswordEmail(
        @Query("portal@serv") portalserv: String,
        @Query("operation@serv") operationserv: String,
        @Query("fieldtoken@serv") fieldtokenserv: String,
        @Query("token@serv") tokenserv: String,
        @Query("email") email: String,
        @Query("prod") prod: String,
        @Query("origen") origen: String
    ): Response<ServiceResponse>

    /**
     * This is the only endpoint here without a portal@serv parameter, so its requests carry no
     * portal value.
     */
    @GET("radiol40/app/mobileService?")
    suspend fun sendMail(
        @Query("operation@serv") operationserv: String,
        @Query("fieldtoken@serv") fieldtokenserv: String,
        @Query("email") email: String,
        @Query("token@serv") tokenserv: String,
        @Query("origen") origen: String,
        @Query("prod") prod: String
    ): Response<ServiceResponse>

    /**
     * UserByIdCoroutine is the caller and supplies origen and prod from preferences.
     */
    @GET("radiol40/app/mobileService?")
    suspend fun getUserById(
        @Query("operation@serv") operationserv: String,
        @Query("fieldtoken@serv") fieldtokenserv: String,
        @Query("userid") userid: String,
        @Query("token@serv") tokenserv: String,
        @Query("origen") origen: String,
        @Query("portal@serv") portal: String,
        @Query("prod") prod: String
    ): Response<ServiceResponse>
}
