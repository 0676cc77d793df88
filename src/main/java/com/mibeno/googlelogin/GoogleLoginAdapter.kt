/*
 * Connects Google Sign-In to the login framework and turns the returned account into a
 * SupportUserInfo for the login listener. initTripartiteLogin builds the GoogleSignInClient.
 * changeActivity keeps a map of known activities by key and marks one as current. tripartiteLogin
 * launches the sign-in intent from the current activity. Results come back through an
 * ActivityResultObserver callback or through onActivityResult, and both reach
 * handleLoginResultInfo. Login does nothing unless initTripartiteLogin and
 * changeActivity(activity, false) have run first, because the client and the current key must both
 * be set.
 */
package com.mibeno.googlelogin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.mibeno.common.resultapi.ActivityResultObserver
import com.mibeno.common.resultapi.CommonResultCallback
import com.mibeno.common.utils.LogUtils
import com.mibeno.login.adapter.SupportLoginAdapter
import com.mibeno.login.config.login.SupportUserInfo
import com.mibeno.login.config.platform.PlatformGoogleLogin
import com.mibeno.login.connector.TripartiteLoginInterface
import com.mibeno.login.constant.enumeration.SupportLoginMediation
import com.mibeno.login.listener.LoginInitListener
import com.mibeno.login.listener.SupportLoginListener

class GoogleLoginAdapter: TripartiteLoginInterface<PlatformGoogleLogin> {
    private var signInClient: GoogleSignInClient? = null
    private var loginListener: SupportLoginListener? = null
    /**
     * Key of the activity that login and the account lookups use; it is cleared when that activity
     * is removed.
     */
    private var currentActivityKey = ""
    /**
     * Keyed by "SimpleName_hashCode". A key is present once changeActivity has registered that
     * activity, whether or not it is a FragmentActivity.
     */
    private val activityMap = androidx.collection.ArrayMap<String, Activity>()
    /**
     * The same code is used by the startActivityForResult fallback and by the observer callback,
     * so onActivityResult accepts results from both paths.
     */
    private val REQUEST_CODE_GOOGLE_SIGN_IN = 10020021

    /**
     * 注册回调监听
     */
    private fun registerGoogleLoginObserver(targetMapKey: String, activity: Activity) {
        LogUtils.i("SupportLogin", "register google login result observer targetMapKey:${targetMapKey}")
        // The activity is stored before the type check, so changeActivity will not try to register
        // a non-FragmentActivity again.
        activityMap.put(targetMapKey, activity)
        if (activity is FragmentActivity) {
            val resultActivity: FragmentActivity = activity
            val observer = ActivityResultObserver(resultActivity.activityResultRegistry, "GoogleLoginLauncher").apply {
                setResultCallback(loginResultCallback)
            }
            // The observer is added to the lifecycle on the UI thread, so this method can be
            // called from any thread.
            resultActivity.runOnUiThread { resultActivity.lifecycle.addObserver(observer) }
            // Only FragmentActivity gets an observer entry, and tripartiteLogin falls back to
            // startActivityForResult when the entry is missing.
            resultObserverMap.put(targetMapKey, observer)
        }
    }

    /**
     * 移除回调监听
     */
    private fun releaseGoogleLoginObserver(targetMapKey: String) {
        LogUtils.i("SupportLogin", "release google login result observer targetMapKey:${targetMapKey}")
        val targetActivity = activityMap[targetMapKey]
        targetActivity?.let { activity ->
            resultObserverMap[targetMapKey]?.let { observer ->
                if (activity is FragmentActivity) {
                    activity.lifecycle.removeObserver(observer)
                }
                // The observer is released even when the activity is not a FragmentActivity.
                observer.release()
            }
        }
        // Both entries are removed even when no activity was stored under this key.
        activityMap.remove(targetMapKey)
        resultObserverMap.remove(targetMapKey)
    }

    override fun changeActivity(currentActivity: Activity, remove: Boolean) {
        // For example, an activity of class MainActivity with hash 12345 gets the key
        // "MainActivity_12345".
        val targetMapKey = "${currentActivity.javaClass.simpleName}_${currentActivity.hashCode()}"
        if (remove) {
            LogUtils.i("SupportLogin", "google login release activity targetMapKey:${targetMapKey}, currentActivityKey:${currentActivityKey}")
            // The current key is cleared only when the removed activity is the current one;
            // removing another activity leaves login pointed at the current activity.
            if (currentActivityKey == targetMapKey) {
                currentActivityKey = ""
            }
            releaseGoogleLoginObserver(targetMapKey)
        } else {
            LogUtils.i("SupportLogin", "google login change activity targetMapKey:${targetMapKey}, currentActivityKey:${currentActivityKey}")
            currentActivityKey = targetMapKey
            // Repeated calls for the same activity only switch the current key and do not register
            // a second observer.
            if (!activityMap.containsKey(targetMapKey)) {
                registerGoogleLoginObserver(targetMapKey, currentActivity)
            }
        }
    }

    override fun currentLogin(): Boolean {
        val targetActivity = activityMap[currentActivityKey]
        val googleSignInAccount = targetActivity?.let {
             GoogleSignIn.getLastSignedInAccount(it)
        }
        // A null account, or no current activity, gives false, as does an expired account.
        return googleSignInAccount?.isExpired == false
    }

    override fun getCurrentLoginUserInfo(): SupportUserInfo? {
        return if (currentLogin()) {
            val targetActivity = activityMap[currentActivityKey]
            // The account is read a second time. If it is null here, the method returns null; the
            // return inside let exits the whole function.
            val googleUserInfo = targetActivity?.let {
                GoogleSignIn.getLastSignedInAccount(it)
            }
            googleUserInfo?.let {
                return SupportUserInfo(
                    userId = it.id,
                    userName = it.displayName,
                    userToken = it.idToken,
                    userAccessToken = "",
                    userPhotoUrl = it.photoUrl?.toString()?:"",
                    userEmail = it.email?:"",
                    userGivenName = it.givenName?:"",
                    userFamilyName = it.familyName?:"",
                )
            }
        } else {
            null
        }
    }

    override fun injectSdkAdapter(supportLoginAdapter: SupportLoginAdapter) {
        LogUtils.i("SupportLogin", "inject GoogleLoginAdapter")
        supportLoginAdapter.injectLoginInterface(
            mediationName = SupportLoginMediation.GOOGLE_LOGIN.toString(),
            configClassName = "PlatformGoogleLogin",
            loginInterface = this as TripartiteLoginInterface<Any>
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes are ignored, so the host can forward all of its
        // activity results here.
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            LogUtils.i("SupportLogin", "google login get account info requestCode :${requestCode}, resultCode:${resultCode}")
            handleLoginResultInfo(data)
        }
    }

    override fun tripartiteLogin() {
        signInClient?.signInIntent?.let {
            // The registered observer is preferred; startActivityForResult is used only for
            // activities without one.
            if (resultObserverMap[currentActivityKey] != null) {
                resultObserverMap[currentActivityKey]?.launch(it)
            } else {
                // Launching the login intent
                activityMap[currentActivityKey]?.startActivityForResult(it, REQUEST_CODE_GOOGLE_SIGN_IN)
            }
        }
    }

    override fun tripartiteLogout() {
        // signOut and revokeAccess both return Tasks that are not awaited, so the two calls run
        // without any ordering between their completions.
        signInClient?.signOut()
        signInClient?.revokeAccess()
    }

    private val loginResultCallback = object : CommonResultCallback {
        override fun onActivityResult(resultCode: Int, intent: Intent?) {
            // The callback passes the adapter's own request code, so observer results pass the
            // check in onActivityResult.
            this@GoogleLoginAdapter.onActivityResult(REQUEST_CODE_GOOGLE_SIGN_IN, resultCode, intent)
        }
    }

    /**
     * This map is initialized with the object, before any method can use it, even though it is
     * declared after the methods.
     */
    private val resultObserverMap =
        androidx.collection.ArrayMap<String, ActivityResultObserver>()

    private fun handleLoginResultInfo(data: Intent?) {
        try {
            // getResult throws ApiException when the sign-in task failed, and that skips the
            // success path.
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(
                ApiException::class.java)
            val userInfo = SupportUserInfo(
                userId = account.id,
                userName = account.displayName,
                userToken = account.idToken,
                userAccessToken = "",
                userPhotoUrl = account.photoUrl?.toString()?:"",
                userEmail = account.email?:"",
                userGivenName = account.givenName?:"",
                userFamilyName = account.familyName?:"",
            )
            // Success is reported only when a listener was passed to initTripartiteLogin.
            loginListener?.loginSuccess(
                userInfo,
                SupportLoginMediation.GOOGLE_LOGIN
            )
        } catch (e: ApiException) {
            // Both caught failures are reported to the listener with the exception message.
            loginFailed("google login failed error:${e.message}")
            e.printStackTrace()
        } catch (e: NullPointerException) {
            loginFailed("google login failed error:${e.message}")
            e.printStackTrace()
        }
    }

    override fun initTripartiteLogin(
        context: Context,
        loginInitListener: LoginInitListener?,
        loginListener: SupportLoginListener?,
        platformConfig: PlatformGoogleLogin
    ) {
        LogUtils.i("SupportLogin", "start init Google login")
        this.loginListener = loginListener
        loginInitListener?.onStartInitSdk(SupportLoginMediation.GOOGLE_LOGIN)
        val googleSignIn = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            // Add email address to the authorization scopes
            .requestScopes(Scope("https://www.googleapis.com/auth/userinfo.email"))
            .requestIdToken(platformConfig.server_client_id?:"")
            .requestEmail()
            .build()
        signInClient = GoogleSignIn.getClient(context, googleSignIn)
        // Success is reported as soon as the client is built, with no check that Google services
        // are available.
        loginInitListener?.onLoginSdkInitSuccess(SupportLoginMediation.GOOGLE_LOGIN)
    }

    private fun loginFailed(errorMessage: String) {
        // Does nothing when no listener was passed to initTripartiteLogin.
        loginListener?.loginFailed(SupportLoginMediation.GOOGLE_LOGIN, errorMessage)
    }
}
