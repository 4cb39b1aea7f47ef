package login

import model.LoginResponse
import com.nordetor.radio.data.login.CloudFuncsUserDataEntity
import px.b0_2

interface CloudFuncsService {

    /**
     * Calls the checkUserHttp endpoint; the result comes wrapped in b0_2.
     */
    @rx.o_2("checkUserHttp")
    suspend fun checkUser(
        @rx.a_2 user: CloudFuncsUserDataEntity
    ): b0_2<LoginResponse>

}
