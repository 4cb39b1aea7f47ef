/*
 * Runs Google sign-in and reports the outcome through a UiState callback. startSignIn must come
 * first: it builds the sign-in options, stores the listener and launches the sign-in intent with
 * request code 101 from the given activity. onActivityResult then reads the result for that same
 * code and calls the stored listener with the account's email, ID token and id, or with
 * UiState.Error.
 */
package app.signin

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.prisaradio.replicapp.m80.R

class GoogleSignInLauncher : AppCompatActivity() {

    private lateinit var listenerManager: (UiState) -> Unit
    private var signInClient: GoogleSignInClient? = null

    companion object {
        @Volatile
        private var instance: GoogleSignInLauncher? = null

        /**
         * Returns the stored instance if set; otherwise creates one and stores it.
         */
        fun getInstance(): GoogleSignInLauncher {
            return instance ?: synchronized(this) {
                GoogleSignInLauncher().also { instance = it }
            }
        }
    }

    fun startSignIn(activity: FragmentActivity?, listener: (UiState) -> Unit) {
        // A null activity does nothing, leaving the previous listener and client in place.
        if (activity != null) {
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.google_signin_token_id))
                .requestEmail()
                .build()

            this.listenerManager = listener
            val client = GoogleSignIn.getClient(activity, options)
            signInClient = client
            val signInIntent = client.signInIntent
            activity.startActivityForResult(signInIntent, 101)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without an earlier startSignIn the lateinit listenerManager is unset, and calling it
        // throws.
        if (requestCode == 101) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                // A null account calls no listener.
                if (account != null)
                    listenerManager.invoke(UiState.Message2(account.email, account.idToken, account.id))
            } catch (e: ApiException) {
                listenerManager.invoke(UiState.Error)
            }
        }
    }

}
