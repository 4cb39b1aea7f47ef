package login

import model.LoginResponse
import com.nordetor.radio.data.login.CloudFuncsUserDataEntity
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface CloudFuncsService {

    /**
     * Calls the checkUserHttp endpoint; the result comes wrapped in Response.
     */
    @POST("checkUserHttp")
    suspend fun checkUser(
        @Body user: CloudFuncsUserDataEntity
    ): Response<LoginResponse>

}
