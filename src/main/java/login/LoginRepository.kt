/*
 * Handles login data for a loader callback. It reads a user lookup response, keeps the user's
 * fields, writes two of them under users/<id>, saves the others to preferences, and then listens
 * to the avatar path. onValue(UserResponse) has to run first, because the snapshot and
 * cloud-function handlers report the userId it stores. If the avatar snapshot handler decides to,
 * a cloud function checks the user before userId is reported. getPortal separately reads a portal
 * string as a one-value flow and falls back to a string resource.
 */
package login

import android.content.Context
import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader
import app.radio.ChildUpdater
import app.radio.DataListener
import app.radio.PreferencesStore
import app.radio.RetrofitManager
import model.LoginResponse
import com.nordetor.radio.data.login.CloudFuncsUserDataEntity
import com.prisaradio.replicapp.m80.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import userapi.UserResponse

class LoginRepository(
    val context: Context,
    val service: LoginApi,
    val userService: CloudFuncsService,
    private val ref: app.database.ProfileReference,
    val sharedPrefs: PreferencesStore,
    private val rep: PreferencesStore
) : BaseLoader<String>(), RetrofitManager.Callback<UserResponse>, ChildUpdater.UpdateCallback,
    DataListener.DataCallback {

    /**
     * Filled from the "id" field, then read by the snapshot handler and by the cloud-function
     * callbacks, which report it as the loaded value.
     */
    var userId: String = ""
    var bornDate: String = ""
    var email: String = ""
    var userName: String = ""

    var nordetorUid: String = ""

    val userListener = RetrofitManager<UserResponse>(this)

    /**
     * Holds the avatar listener started in onValue(UserResponse). It is detached on a snapshot, on
     * any error, and on a cloud error other than 302.
     */
    private var request: DataListener? = null

    /**
     * Both callbacks switch to the main thread before they reach the loader callback.
     */
    val cfUserListener = RetrofitManager<LoginResponse>(
        object : RetrofitManager.Callback<LoginResponse> {
            override fun onError(error: ErrorDataEntity) {
                GlobalScope.launch(Dispatchers.Main) {
                    // Code 302 counts as success, so userId is reported just as in onValue.
                    if (error.code == 302) {
                        getCallback()?.onValue(userId)
                    } else {
                        request?.detach()
                        getCallback()?.onError(error)
                    }
                }
            }

            override fun onValue(response: LoginResponse) {
                GlobalScope.launch(Dispatchers.Main) {
                    getCallback()?.onValue(userId)
                }
            }
        }
    )

    /**
     * PortalResponseCallback sends one value and closes the channel, and awaitClose then detaches
     * the listener. An exception in the flow is replaced by the default portal string.
     */
    fun getPortal() = channelFlow<String> {
        val dataCallback = PortalResponseCallback(this, this@LoginRepository)
        val request =
            DataListener(
                ref.c(
                    "${sharedPrefs.getBaseUrl()}/portal"
                ),
                dataCallback
            )

        request.listen(true)

        awaitClose {
            request.detach()
        }
    }.catch {
        emit(context.getString(R.string.login_portal_default))
    }

    override fun onValue(value: UserResponse) {
        // When output is a map, the user fields are read from it. When it is a String instead, the
        // response is handled as an error below.
        val data = value.output.entity.output as? Map<String, Any?>

        if (data != null) {
            // getValue throws when a key is missing, and the String casts throw when a value is
            // null or not a String.
            userId = data.getValue("id") as String
            nordetorUid = data.getValue("uidEPAuth") as String
            bornDate = data.getValue("born_date") as String
            email = data.getValue("email1") as String
            userName = data.getValue("name") as String

            val result = userId
            // A blank id reports an error, but the fields are still saved to preferences below.
            if (result.isBlank()) {
                getCallback()?.onError(ErrorDataEntity())
            } else {
                // The snapshot for users/<id>/profile/data/avatar comes back to this repository's
                // onValue(DataSnapshot).
                val userIdRequest =
                    DataListener(
                        ref.c("users/".plus(result).plus("/profile/data/avatar")),
                        this
                    )
                userIdRequest.listen(true)
                request = userIdRequest

                // Writes nordetorUid and userId as children of users/<id>.
                val userRef = ref.c("users/".plus(result))

                // This local request shadows the field, which keeps the avatar listener. Each
                // ChildUpdater writes one child of the same reference and reports back to this
                // repository.
                val request =
                    ChildUpdater(
                        userRef,
                        this
                    )
                request.updateChild(nordetorUid, "nordetorUID")

                val request02 =
                    ChildUpdater(
                        userRef,
                        this
                    )
                request02.updateChild(result, "userID")
            }

            rep.saveBornDate(bornDate)
            rep.saveUserName(userName)
            rep.saveEmail(email)

            // Only a non-empty uid overwrites the stored one.
            if (nordetorUid.isNotEmpty()) {
                sharedPrefs.saveUserIdNordetor(nordetorUid)
            }
        } else if ((value.output.entity.output as? String) != null) {
            // With no callback attached, the error is dropped.
            val callback = getCallback()
            if (callback != null) {
                val result = value.output.entity.result
                callback.onError(
                    ErrorDataEntity(
                        // Maps the service's error code to the app's error code
                        code = when (result[1]) {
                            14.0 -> 2
                            11.0 -> 11
                            120.0 -> 16
                            0.0 -> 4
                            703.0 -> 15
                            87.0 -> 1
                            80.0 -> 3
                            "TKREQ" -> 5
                            "AddRS" -> 7
                            "AttRS" -> 8
                            else -> 0
                        },
                        message = result[2] as String
                    )
                )
            }
        }
    }

    /**
     * Handles the avatar snapshot. When data.a() returns null, the cloud function is called with
     * the stored id; otherwise userId is reported at once.
     */
    override fun onValue(data: app.database.DataSnapshot) {
        request?.detach()
        when (data.a()) {
            null -> {
                // The id is copied before launching, so the coroutine uses the value held at this
                // moment.
                val id = userId
                // The result of fetch comes back through the cfUserListener callbacks.
                GlobalScope.launch {
                    cfUserListener.fetch { userService.checkUser(CloudFuncsUserDataEntity(id)) }
                }
            }
            else -> getCallback()?.onValue(userId)
        }
    }

    /**
     * Shared by the avatar listener and both updaters. Any error stops the avatar listener and is
     * forwarded.
     */
    override fun onError(error: ErrorDataEntity) {
        request?.detach()
        getCallback()?.onError(error)
    }

    /**
     * Completion is not reported to the loader callback.
     */
    override fun onComplete() {}
}
