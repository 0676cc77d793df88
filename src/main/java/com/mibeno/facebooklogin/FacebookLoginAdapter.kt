/*
 * Bridges Facebook's login SDK into the shared login adapter interface. Construction starts a
 * private handler thread. initTripartiteLogin stores the listeners, then sets up login at once if
 * the SDK is ready, or polls on that thread until it is. Setup creates the callback manager,
 * registers the login callback and a profile tracker, and reports init success. changeActivity
 * chooses the activity that tripartiteLogin starts from, and onActivityResult must forward results
 * so the callback can build the user info and report it through setProfileInfo.
 */
package com.mibeno.facebooklogin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.Profile
import com.facebook.ProfileManager
import com.facebook.ProfileTracker
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.mibeno.common.utils.LogUtils
import com.mibeno.login.adapter.SupportLoginAdapter
import com.mibeno.login.config.login.SupportUserInfo
import com.mibeno.login.config.platform.PlatformFacebookLogin
import com.mibeno.login.connector.TripartiteLoginInterface
import com.mibeno.login.constant.enumeration.SupportLoginMediation.FACEBOOK_LOGIN
import com.mibeno.login.listener.LoginInitListener
import com.mibeno.login.listener.SupportLoginListener

class FacebookLoginAdapter : TripartiteLoginInterface<PlatformFacebookLogin> {
    /**
     * Profile that user info was last filled from; the tracker fills it only while it is null, so
     * a non-null value stops later profile changes from reporting again.
     */
    private var loginProfile: Profile? = null
    /**
     * Rebuilt on each successful login; setProfileInfo does nothing while it is null.
     */
    private var userInfo: SupportUserInfo? = null
    private var profileTracker: ProfileTracker? = null
    private var loginListener: SupportLoginListener? = null
    private var loginInitListener: LoginInitListener? = null
    private var metaCallbackManager: CallbackManager? = null

    /**
     * Key into activityMap of the activity tripartiteLogin uses; when it is empty the lookup finds
     * nothing and login returns early.
     */
    private var currentActivityKey = ""
    private val activityMap = ArrayMap<String, Activity>()

    // Polls until the Facebook SDK is initialized, then sets up login and releases the polling thread
    private var checkMetaSdkInitRunnable: Runnable? = object : Runnable {
        override fun run() {
            Log.i(TAG, "check facebook login isInitialized:${FacebookSdk.isInitialized()}")
            if (FacebookSdk.isInitialized()) {
                initFacebookLoginSetting()
                checkMetaSdkInitHandler?.removeCallbacksAndMessages(null)
                checkMetaSdkInitHandlerThread?.quit()
                // With the runnable cleared, a later checkAndInitLoginSetting has nothing to post.
                checkMetaSdkInitRunnable = null
                checkMetaSdkInitHandlerThread = null
                checkMetaSdkInitHandler = null
            } else {
                // Reposts itself, so after the first 2000 ms delay the check repeats every 1500 ms
                // until the SDK reports initialized.
                checkMetaSdkInitHandler?.postDelayed(this, 1500)
            }
        }
    }

    /**
     * Assigned in the init block below; the runnable only reads these when it runs, after
     * construction.
     */
    private var checkMetaSdkInitHandler: Handler?
    private var checkMetaSdkInitHandlerThread: HandlerThread?

    init {
        // When setup comes from the poll, initFacebookLoginSetting and the init-success callback
        // run on this thread, not the caller's.
        val loginThread = HandlerThread("FacebookLoginThread")
        loginThread.start()
        checkMetaSdkInitHandler = Handler(loginThread.looper)
        checkMetaSdkInitHandlerThread = loginThread
    }

    /**
     * If the SDK is already initialized, setup runs on the caller's thread and the unused polling
     * thread is quit. Otherwise the first check is posted 2000 ms later.
     */
    private fun checkAndInitLoginSetting() {
        if (FacebookSdk.isInitialized()) {
            initFacebookLoginSetting()
            checkMetaSdkInitHandlerThread?.quit()
            checkMetaSdkInitHandlerThread = null
            checkMetaSdkInitHandler = null
        } else {
            checkMetaSdkInitRunnable?.let {
                checkMetaSdkInitHandler?.postDelayed(it, 2000)
            }
        }
    }

    /**
     * tripartiteLogin's FragmentActivity path and onActivityResult both need the callback manager,
     * so neither does anything until this has run.
     */
    private fun initFacebookLoginSetting() {
        metaCallbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(
            metaCallbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    LogUtils.i(TAG, "FacebookLoginAdapter login success loginResult:$result")
                    userInfo = SupportUserInfo()
                    userInfo?.userId = result.accessToken.userId
                    userInfo?.userToken = result.accessToken.token

                    // If a profile loads now, success is reported at once. Otherwise loginProfile
                    // is null, and the tracker reports when a profile arrives.
                    if (ProfileManager.getInstance().loadCurrentProfile()) {
                        loginProfile = ProfileManager.getInstance().currentProfile
                        setProfileInfo(loginProfile)
                    } else {
                        loginProfile = null
                    }
                }

                override fun onCancel() {
                    LogUtils.i(TAG, "FacebookLoginAdapter cancel login")
                    loginListener?.loginCanceled(FACEBOOK_LOGIN)
                }

                override fun onError(error: FacebookException) {
                    LogUtils.i(TAG, "FacebookLoginAdapter login failed error:${error.message}")
                    loginListener?.loginFailed(FACEBOOK_LOGIN, "Facebook login failed error:${error.message}")
                }
            }
        )

        // Only the first non-null profile after a login that had none completes the user info and
        // fires loginSuccess.
        profileTracker = object : ProfileTracker() {
            override fun onCurrentProfileChanged(oldProfile: Profile?, currentProfile: Profile?) {
                LogUtils.i(
                    TAG,
                    "facebook login current profile change oldProfile:$oldProfile, currentProfile:$currentProfile, loginProfile:${loginProfile.toString()}"
                )
                if (loginProfile == null && currentProfile != null) {
                    loginProfile = currentProfile
                    setProfileInfo(currentProfile)
                }
            }
        }
        profileTracker?.startTracking()
        // Init success is reported only after the callback and tracker are registered.
        loginInitListener?.onLoginSdkInitSuccess(FACEBOOK_LOGIN)
    }

    /**
     * loginSuccess is reported only from here, and is skipped when the profile or userInfo is
     * null. A missing picture URI becomes an empty string.
     */
    private fun setProfileInfo(profileInfo: Profile?) {
        if (profileInfo == null) {
            return
        }

        userInfo?.let {
            LogUtils.i(
                TAG,
                "facebook set profile info\nname:${profileInfo.name},\nfirstName:${profileInfo.firstName},\n" +
                        "lastName:${profileInfo.lastName},\nmiddleName:${profileInfo.middleName},\npictureUri:${profileInfo.pictureUri}"
            )
            it.userName = profileInfo.name
            it.userPhotoUrl = profileInfo.pictureUri?.toString() ?: ""
            it.userGivenName = profileInfo.firstName
            it.userFamilyName = profileInfo.lastName

            loginListener?.loginSuccess(it, FACEBOOK_LOGIN)
        }
    }

    /**
     * The key is the simple class name plus the hash code, for example "MainActivity_12345".
     * Removing clears the current key only if it matches. Adding always makes the activity current
     * but keeps any entry already stored under that key.
     */
    override fun changeActivity(currentActivity: Activity, remove: Boolean) {
        val targetMapKey = "${currentActivity::class.java.simpleName}_${currentActivity.hashCode()}"
        if (remove) {
            LogUtils.i(
                TAG,
                "Facebook login release activity targetMapKey:${targetMapKey}, currentActivityKey:$currentActivityKey"
            )
            if (currentActivityKey == targetMapKey) {
                currentActivityKey = ""
            }
            activityMap.remove(targetMapKey)
        } else {
            LogUtils.i(
                TAG,
                "Facebook login change activity targetMapKey:${targetMapKey}, currentActivityKey:$currentActivityKey"
            )
            currentActivityKey = targetMapKey
            if (!activityMap.containsKey(targetMapKey)) {
                activityMap[targetMapKey] = currentActivity
            }
        }
    }

    override fun currentLogin(): Boolean {
        return AccessToken.isCurrentAccessTokenActive()
    }

    /**
     * Returns null if the token is inactive, the profile can't be loaded, or either one is
     * missing. The picture URI falls back to an empty string.
     */
    override fun getCurrentLoginUserInfo(): SupportUserInfo? {
        if (!currentLogin()) {
            return null
        }

        if (ProfileManager.getInstance().loadCurrentProfile()) {
            AccessToken.getCurrentAccessToken()?.let {
                ProfileManager.getInstance().currentProfile?.let { profile ->
                    return SupportUserInfo(
                        it.userId,
                        profile.name,
                        it.token,
                        "",
                        profile.pictureUri?.toString() ?: "",
                        "",
                        "",
                        ""
                    )
                }
            }
        }

        return null
    }

    /**
     * Registers under the FACEBOOK_LOGIN name and the config class's simple name. The cast to an
     * Any-typed interface is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun injectSdkAdapter(supportLoginAdapter: SupportLoginAdapter) {
        LogUtils.i(TAG, "inject FacebookLoginAdapter")
        supportLoginAdapter.injectLoginInterface(
            FACEBOOK_LOGIN.toString(),
            PlatformFacebookLogin::class.java.simpleName,
            this as TripartiteLoginInterface<Any>
        )
    }

    /**
     * Results are dropped if setup hasn't created the callback manager yet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.i(TAG, "facebook login onActivityResult requestCode :$requestCode,resultCode:$resultCode")
        metaCallbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Requests only the public profile. No current activity means no login, and so does a
     * FragmentActivity when the callback manager is still null.
     */
    override fun tripartiteLogin() {
        val targetActivity = activityMap[currentActivityKey] ?: return
        val permissionList = arrayListOf("public_profile")
        if (targetActivity is FragmentActivity) {
            metaCallbackManager?.let {
                LoginManager.getInstance().logIn(targetActivity, it, permissionList)
            }
        } else {
            LoginManager.getInstance().logIn(targetActivity, permissionList)
        }
    }

    /**
     * Leaves userInfo and loginProfile as they are; currentLogin reads the SDK token instead.
     */
    override fun tripartiteLogout() {
        LoginManager.getInstance().logOut()
    }

    override fun initTripartiteLogin(
        context: Context,
        loginInitListener: LoginInitListener?,
        loginListener: SupportLoginListener?,
        platformConfig: PlatformFacebookLogin
    ) {
        LogUtils.i(TAG, "start init Facebook login")
        // Listeners are stored before checking the SDK, so the start and success callbacks reach
        // them. onStartInitSdk always fires first.
        this.loginListener = loginListener
        this.loginInitListener = loginInitListener
        this.loginInitListener?.onStartInitSdk(FACEBOOK_LOGIN)
        checkAndInitLoginSetting()
    }

    companion object {
        private const val TAG = "SupportLogin"
    }
}
