package com.tallanex.minicloudsdk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.collection.ArrayMap
import androidx.core.os.ConfigurationCompat

import com.google.gson.Gson
import com.tallanex.minicloudadvertise.ad.MiniGameAdType
import com.tallanex.minicloudadvertise.ad.Placement
import com.tallanex.minicloudadvertise.listener.AdStatusListener
import com.tallanex.minicloudsdk.listener.MiniGameSdkInitCallback
import com.tallanex.minigamelogin.listener.MiniGameLoginListener
import com.tallanex.minigamelogin.login.LoginMediation
import com.tallanex.minigamelogin.login.UserInfo
import com.tallanex.minigamemall.listener.MiniGameReviewListener
import com.tallanex.minigamepay.listener.MiniGameConsumeOrderListener
import com.tallanex.minigamepay.listener.MiniGamePayListener
import com.tallanex.minigamepay.pay.AvailableGoods
import com.tallanex.minigamepay.pay.UnConsumeOrder
import com.tallanex.minigameshare.listener.MiniGameShareListener
import com.tallanex.minigameshare.share.MiniGameShareLink
import com.tallanex.minigameshare.share.MiniGameShareMedium
import com.tallanex.minigameshare.share.MiniGameSharePhoto
import com.tallanex.minigameshare.share.MiniGameShareVideo
import com.tallanex.minigameshare.share.ShareMediation
import com.safedk.android.utils.Logger
import com.mibeno.advertise.SupportAdvertiseSdk
import com.mibeno.advertise.config.PublicationAdConfig
import com.mibeno.advertise.config.advertise.AdvertisePlacement
import com.mibeno.advertise.config.advertise.AdvertiseType
import com.mibeno.advertise.config.publication.transsion.TranssionAdvertiseConfig
import com.mibeno.advertise.constant.enumeration.AdvertiseMediation
import com.mibeno.advertise.constant.enumeration.JSCallbackType
import com.mibeno.advertise.listener.AdvertiseInitListener
import com.mibeno.advertise.listener.SupportAdStatusListener
import com.mibeno.basesdk.R
import com.mibeno.common.api.OkHttpHelper
import com.mibeno.common.utils.AppManager
import com.mibeno.common.utils.DateUtils
import com.mibeno.common.utils.InnerFileUtils
import com.mibeno.common.utils.LogUtils
import com.mibeno.common.utils.SpUtils
import com.mibeno.crash.SupportCrashSdk
import com.mibeno.login.SupportLoginSdk
import com.mibeno.login.config.PublicationLoginConfig
import com.mibeno.login.config.login.SupportUserInfo
import com.mibeno.login.constant.enumeration.SupportLoginMediation
import com.mibeno.login.listener.LoginInitListener
import com.mibeno.login.listener.SupportLoginListener
import com.mibeno.mall.SupportMallSdk
import com.mibeno.mall.constant.enumeration.MallMediation
import com.mibeno.mall.listener.MallInitListener
import com.mibeno.mall.listener.SupportReviewListener
import com.mibeno.notification.SupportNotificationSdk
import com.mibeno.pay.SupportPaySdk
import com.mibeno.pay.config.pay.SupportAvailableGoods
import com.mibeno.pay.config.pay.SupportUnConsumeOrder
import com.mibeno.pay.constant.enumeration.PayMediation
import com.mibeno.pay.listener.SupportConsumeOrderListener
import com.mibeno.pay.listener.SupportPayInitListener
import com.mibeno.pay.listener.SupportPayListener
import com.mibeno.publication.SupportPublicationSdk
import com.mibeno.publication.config.ModulePublicationConfig
import com.mibeno.share.SupportShareSdk
import com.mibeno.share.config.share.SupportShareLink
import com.mibeno.share.config.share.SupportShareMedium
import com.mibeno.share.config.share.SupportSharePhoto
import com.mibeno.share.config.share.SupportShareVideo
import com.mibeno.share.constant.enumeration.SupportShareMediation
import com.mibeno.share.listener.ShareInitListener
import com.mibeno.share.listener.SupportShareListener
import com.mibeno.track.SupportTrackSdk
import com.mibeno.track.config.PublicationTrackConfig
import com.mibeno.track.config.publication.AthenaTrackConfig
import com.mibeno.track.constant.enumeration.TrackMediation
import com.mibeno.track.listener.TrackInitListener

import java.io.IOException
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONArray

/**
 * Holds Activity and dialog references in fields of a process-wide object, which is what the
 * StaticFieldLeak lint suppression covers; the dialog reference is cleared when the launcher
 * activity is destroyed, and currentActivity is replaced on each resume.
 */
@SuppressLint("StaticFieldLeak")
object MiniGameSdk {

    private const val TAG_MINI_GAME = "MinigameSdk"
    /**
     * Becomes true at the end of handleSdkInit, once every module init call has returned, not when
     * their config downloads finish.
     */
    private var miniGameSdkInit: Boolean = false
    /**
     * Replaced on every init call, so only the callback passed last receives init milestones and
     * the config-download-done signal.
     */
    private var miniGameSdkInitCallback: MiniGameSdkInitCallback? = null
    /**
     * Game-side listeners set through the setters below; each may be null, in which case the
     * matching inner listener still runs its JS callback and tracking steps but skips the game
     * call.
     */
    private var adStatusListener: AdStatusListener? = null
    private var payListener: MiniGamePayListener? = null
    private var consumeOrderListener: MiniGameConsumeOrderListener? = null
    private var loginListener: MiniGameLoginListener? = null
    private var shareListener: MiniGameShareListener? = null
    private var reviewListener: MiniGameReviewListener? = null
    /**
     * Passed unchanged as the download tag to every module init and to the publication SDK.
     */
    private const val downloadTag: String = "mini"
    private const val downloadPathSuffix = ""
    private const val downloadFileSuffix = ""
    /**
     * Format template with four %s slots; getCheckNetworkOrNotFromNet fills them with an empty
     * string, the download package name, "config" and an empty string, while the publication SDK
     * receives the template itself.
     */
    private const val sdkDownloadPath = "https://sdk%s.sdkconfig.example/api/android/%s/%s%s.json"
    /**
     * Set on every onActivityResumed and not cleared anywhere here, so it can point at an activity
     * that has since paused or finished; the share, web view, consent, permission and settings
     * calls depend on it.
     */
    private var currentActivity: Activity? = null
    /**
     * Whether the network-error dialog is used; loaded in getCheckNetworkOrNotFromNet and
     * internal, so other code in the module can read or set it.
     */
    internal var checkNetwork: Boolean = false
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var connectivityManager: ConnectivityManager? = null
    internal var networkHandler: Handler? = null
    /**
     * Guards against registering the network callback twice; set before registering and cleared
     * before unregistering.
     */
    private var hadRegisterNetworkCallback: Boolean = false
    private var networkConnectDialog: AlertDialog? = null
    /**
     * One Gson instance shared with every module init and used to serialize the lists sent to the
     * JS channel.
     */
    internal val gson = Gson()
    /**
     * Set by init when the stored last login time is from another day; allTrackSdkInitDone
     * consumes it once to send the sign-in event.
     */
    private var needSendSignInEvent = false
    /**
     * Seconds ticked by countDownRunnable since it was first posted in this process; it is not
     * persisted.
     */
    private var countDownTime = 0
    /**
     * Minutes of online time across launches, loaded from preferences in init and saved every 60
     * ticks.
     */
    private var accumulatedOnlineTime = 0
    /**
     * Rewarded ad count across launches, loaded in init and saved on every reward callback.
     */
    private var accumulatedRewardedAdShowCount = 0

    /**
     * One entry per module config download, all false at start; changeConfigDownLoadStatus flips
     * them and reports completion once none is false.
     */
    private val configDownStatus = ArrayMap<String, Boolean>().apply {
        this["publication"] = false
        this["advertise"] = false
        this["track"] = false
        this["pay"] = false
        this["login"] = false
        this["share"] = false
        this["mall"] = false
        this["crash"] = false
        this["notification"] = false
    }

    /**
     * Bridges the ad module's status events to adStatusListener, converting the ad type on each
     * call; the reward path also keeps the persisted reward counter.
     */
    private var innerAdStatusListener = object : SupportAdStatusListener {
        /**
         * 广告可用性变更回调
         *
         * @param advertiseType [AdvertiseType] 广告类型
         * @param available true为广告可用，false为广告不可用
         */
        override fun onAdAvailabilityChanged(advertiseType: AdvertiseType, available: Boolean) {
            adStatusListener?.onAdAvailabilityChanged(convertAdvertiseTypeToMiniGameAdvertiseType(advertiseType), available)
        }

        /**
         * 广告点击回调
         *
         * @param advertiseType [AdvertiseType] 广告类型
         */
        override fun onAdClick(advertiseType: AdvertiseType) {
            adStatusListener?.onAdClick(convertAdvertiseTypeToMiniGameAdvertiseType(advertiseType))
        }

        /**
         * 广告关闭回调
         *
         * @param advertiseType [AdvertiseType] 广告类型
         */
        override fun onAdClosed(advertiseType: AdvertiseType) {
            adStatusListener?.onAdClosed(convertAdvertiseTypeToMiniGameAdvertiseType(advertiseType))
        }

        /**
         * 广告打开回调
         *
         * @param advertiseType [AdvertiseType] 广告类型
         */
        override fun onAdOpened(advertiseType: AdvertiseType) {
            adStatusListener?.onAdOpened(convertAdvertiseTypeToMiniGameAdvertiseType(advertiseType))
        }

        /**
         * 激励广告奖励回调
         *
         * @param advertiseType [AdvertiseType] 广告类型
         * @param advertisePlacement [AdvertisePlacement] 奖励档位信息
         */
        override fun onAdRewarded(advertiseType: AdvertiseType, advertisePlacement: AdvertisePlacement?) {
            adStatusListener?.onAdRewarded(
                convertAdvertiseTypeToMiniGameAdvertiseType(advertiseType),
                advertisePlacement?.let {
                    // The module's reward tier is rebuilt as a game Placement field by field; a
                    // null tier stays null for the game.
                    Placement(it.placementId, it.placementName, it.isDefault, it.rewardName, it.rewardAmount)
                }
            )
            // The counter rises on every reward callback even when adStatusListener is null, and
            // is saved at once so it survives restarts.
            accumulatedRewardedAdShowCount++
            SpUtils.put("AccumulatedRewardedAdShowCount", accumulatedRewardedAdShowCount)
            // Milestone check: with a saved count of 5, the sixth reward makes it 6 and sends
            // "rewarded_ad6"; counts such as 7 or 51 send nothing.
            if (accumulatedRewardedAdShowCount == 1 || accumulatedRewardedAdShowCount == 3
                || accumulatedRewardedAdShowCount == 6 || accumulatedRewardedAdShowCount == 10
                || accumulatedRewardedAdShowCount == 20 || accumulatedRewardedAdShowCount == 50
            ) {
                trackEvent(String.format("rewarded_ad%s", accumulatedRewardedAdShowCount))
            }
        }

        /**
         * 广告显示失败回调
         *
         * @param advertiseType [AdvertiseType] 广告类型
         * @param errorCode 错误码
         * @param errorMessage 错误信息
         */
        override fun onAdShowError(advertiseType: AdvertiseType, errorCode: Int, errorMessage: String?) {
            adStatusListener?.onAdShowError(convertAdvertiseTypeToMiniGameAdvertiseType(advertiseType), errorCode, errorMessage)
        }

    }

    /**
     * Bridges pay module events to payListener and, for list changes and for orders whose
     * cpOrderId starts with "h5", to the ad SDK's JS callback channel.
     */
    private val innerPayListener = object : SupportPayListener {
        /**
         * 可用商品列表变更回调
         * @param supportAvailableGoods
         */
        override fun onAvailableGoodsChange(supportAvailableGoods: MutableList<SupportAvailableGoods>) {
            // Copies each goods entry field by field into the game-facing type, keeping input
            // order; an empty input gives an empty list.
            val availableGoods = mutableListOf<AvailableGoods>()
            for (supportValue in supportAvailableGoods) {
                availableGoods.add(
                    AvailableGoods(
                        supportValue.goodsId,
                        supportValue.goodsName,
                        supportValue.amount,
                        supportValue.currencyCode,
                        supportValue.currencySymbol,
                        supportValue.orderNum,
                        supportValue.ext
                    )
                )
            }
            payListener?.onAvailableGoodsChange(availableGoods)
            // The JS side receives the module's own objects serialized by Gson, not the converted
            // list.
            SupportAdvertiseSdk.invokeJsSuccessCallback(JSCallbackType.PAY_AVAILABLE_GOODS, gson.toJson(supportAvailableGoods))
        }

        /**
         * 支付取消回调
         * @param cpOrderId
         */
        override fun onCancelPay(cpOrderId: String) {
            LogUtils.i(TAG_MINI_GAME, "onCancelPay cpOrderId:$cpOrderId")
            payListener?.onCancelPay(cpOrderId)
            // Only orders marked with the "h5" prefix are reported back to JS; other order ids
            // reach payListener alone.
            if (cpOrderId.startsWith("h5")) {
                SupportAdvertiseSdk.invokeJsCanceledCallback(JSCallbackType.PAY_PAYMENT, cpOrderId)
            }
        }

        /**
         * 支付失败回调
         * @param cpOrderId
         * @param sdkOrderId
         * @param payType
         */
        override fun onPaidFailed(cpOrderId: String, sdkOrderId: String, payType: String, errorMessage: String) {
            LogUtils.i(TAG_MINI_GAME, "onPaidFailed cpOrderId:$cpOrderId, errorMessage:$errorMessage")
            payListener?.onPaidFailed(cpOrderId, sdkOrderId, payType, errorMessage)
            if (cpOrderId.startsWith("h5")) {
                // JS receives payType and cpOrderId joined by an underscore, so payType "P" and
                // cpOrderId "h5abc" give "P_h5abc"; success uses the same form, while a cancel
                // passes cpOrderId alone.
                SupportAdvertiseSdk.invokeJsFailedCallback(JSCallbackType.PAY_PAYMENT, "${payType}_$cpOrderId", errorMessage)
            }
        }

        /**
         * 支付成功回调
         * @param cpOrderId
         * @param sdkOrderId
         * @param quantity
         * @param payType
         */
        override fun onPaidSuccess(cpOrderId: String, sdkOrderId: String, quantity: Int, payType: String) {
            LogUtils.i(TAG_MINI_GAME, "onPaidSuccess cpOrderId:$cpOrderId")
            payListener?.onPaidSuccess(cpOrderId, sdkOrderId, quantity, payType)
            if (cpOrderId.startsWith("h5")) {
                SupportAdvertiseSdk.invokeJsSuccessCallback(JSCallbackType.PAY_PAYMENT, "${payType}_$cpOrderId")
            }
        }

        /**
         * 用户订阅状态变更回调
         * @param cpOrderId
         * @param available 订阅是否有效
         */
        override fun onSubscriptionStatusChange(cpOrderId: String, available: Boolean) {
            payListener?.onSubscriptionStatusChange(cpOrderId, available)
        }

        /**
         * 未消耗订单变更回调
         * @param supportUnConsumeOrders
         */
        override fun onUnConsumeOrderChange(supportUnConsumeOrders: MutableList<SupportUnConsumeOrder>) {
            // Same conversion as for goods: each unconsumed order is copied field by field for the
            // game, then the raw module list goes to JS as JSON.
            val unConsumeOrders = mutableListOf<UnConsumeOrder>()
            for (supportValue in supportUnConsumeOrders) {
                unConsumeOrders.add(
                    UnConsumeOrder(
                        supportValue.userId,
                        supportValue.cpOrderId,
                        supportValue.sdkOrderId,
                        supportValue.productId,
                        supportValue.payType,
                        supportValue.gameId,
                        supportValue.orderState,
                        supportValue.quantity,
                        supportValue.ext
                    )
                )
            }
            payListener?.onUnConsumeOrderChange(unConsumeOrders)
            SupportAdvertiseSdk.invokeJsSuccessCallback(JSCallbackType.PAY_UN_CONSUME_ORDER, gson.toJson(supportUnConsumeOrders))
        }
    }

    /**
     * Forwards consume results to consumeOrderListener and always to the JS channel, whatever the
     * order id prefix.
     */
    private val innerConsumeOrderListener = object : SupportConsumeOrderListener {
        /**
         * 消耗完成回调
         * @param cpOrderId
         */
        override fun consumeOrderSucceed(cpOrderId: String) {
            consumeOrderListener?.consumeOrderSucceed(cpOrderId)
            SupportAdvertiseSdk.invokeJsSuccessCallback(JSCallbackType.PAY_CONSUME, cpOrderId)
        }

        /**
         * 消耗失败回调
         * @param cpOrderId
         * @param errorMessage
         */
        override fun consumeOrderFailed(cpOrderId: String, errorMessage: String?) {
            consumeOrderListener?.consumeOrderFailed(cpOrderId, errorMessage)
            SupportAdvertiseSdk.invokeJsFailedCallback(JSCallbackType.PAY_CONSUME, cpOrderId, errorMessage)
        }
    }

    /**
     * Converts the login module's user info and mediation into game-facing types; the mediation
     * travels as its string name plus its integer code.
     */
    private val innerLoginListener = object : SupportLoginListener {
        /**
         * 登录成功
         * @param supportUserInfo
         * @param supportLoginMediation
         */
        override fun loginSuccess(supportUserInfo: SupportUserInfo, supportLoginMediation: SupportLoginMediation) {
            // UserInfo is built from the eight module fields in this order; a null loginListener
            // drops the event entirely.
            loginListener?.loginSuccess(
                UserInfo(
                    supportUserInfo.userId,
                    supportUserInfo.userName,
                    supportUserInfo.userToken,
                    supportUserInfo.userAccessToken,
                    supportUserInfo.userPhotoUrl,
                    supportUserInfo.userEmail,
                    supportUserInfo.userGivenName,
                    supportUserInfo.userFamilyName
                ),
                LoginMediation(supportLoginMediation.toString(), supportLoginMediation.toInt())
            )
        }

        /**
         * 登录失败
         * @param supportLoginMediation
         * @param errorMessage
         */
        override fun loginFailed(supportLoginMediation: SupportLoginMediation, errorMessage: String) {
            loginListener?.loginFailed(
                LoginMediation(supportLoginMediation.toString(), supportLoginMediation.toInt()),
                errorMessage
            )
        }

        /**
         * 登录取消
         * @param supportLoginMediation
         */
        override fun loginCanceled(supportLoginMediation: SupportLoginMediation) {
            loginListener?.loginCanceled(
                LoginMediation(supportLoginMediation.toString(), supportLoginMediation.toInt())
            )
        }
    }

    /**
     * Each share outcome goes to shareListener and also to the JS channel, with no filter on where
     * the share started.
     */
    private val innerShareListener = object : SupportShareListener {
        /**
         * 分享成功回调
         *
         * @param supportShareMediation
         */
        override fun shareSuccess(supportShareMediation: SupportShareMediation) {
            shareListener?.shareSuccess(ShareMediation(supportShareMediation.toString(), supportShareMediation.toInt()))
            SupportAdvertiseSdk.invokeJsSuccessCallback(JSCallbackType.SHARE)
        }

        /**
         * 分享失败回调
         *
         * @param supportShareMediation
         * @param errorMessage
         */
        override fun shareFailed(supportShareMediation: SupportShareMediation, errorMessage: String) {
            shareListener?.shareFailed(ShareMediation(supportShareMediation.toString(), supportShareMediation.toInt()), errorMessage)
            SupportAdvertiseSdk.invokeJsFailedCallback(JSCallbackType.SHARE, errorMessage = errorMessage)
        }

        /**
         * 分享取消回调
         *
         * @param supportShareMediation
         */
        override fun shareCanceled(supportShareMediation: SupportShareMediation) {
            shareListener?.shareCanceled(ShareMediation(supportShareMediation.toString(), supportShareMediation.toInt()))
            SupportAdvertiseSdk.invokeJsCanceledCallback(JSCallbackType.SHARE)
        }

    }

    /**
     * Only review completion is forwarded; nothing is tracked here.
     */
    private var innerReviewListener = object : SupportReviewListener {
        override fun onReviewComplete() {
            reviewListener?.onReviewComplete()
        }

    }

    /**
     * Turns ad module init progress into tracking events and init callbacks; cross promotion
     * success reaches the game without a tracking event.
     */
    private val advertiseInitListener = object : AdvertiseInitListener {
        /**
         * 即将开始初始化sdk回调
         * @param advertiseMediation 对应的广告平台
         */
        override fun onStartInitSdk(advertiseMediation: AdvertiseMediation) {
            // For a mediation named X the event is "StartInitXSdk", built by
            // trackStartInitSdkEvent.
            trackStartInitSdkEvent(advertiseMediation.toString())
        }

        override fun onCrossPromotionInitSuccess(advertiseMediation: AdvertiseMediation) {
            miniGameSdkInitCallback?.onCrossPromotionInitSuccess()
        }

        override fun onPolymerizationAdInitSuccess(advertiseMediation: AdvertiseMediation) {
            miniGameSdkInitCallback?.onPolymerizationAdInitSuccess()
            trackSdkInitSuccessEvent(advertiseMediation.toString())
        }
    }

    /**
     * Tracks each track mediation's start and success, and sends the pending sign-in event only
     * after all track SDKs report done.
     */
    private val trackInitListener = object : TrackInitListener {

        override fun onStartInitSdk(trackMediation: TrackMediation) {
            trackStartInitSdkEvent(trackMediation.toString())
        }

        override fun onTrackInitSuccess(trackMediation: TrackMediation) {
            trackSdkInitSuccessEvent(trackMediation.toString())
        }

        override fun allTrackSdkInitDone() {
            LogUtils.i("SupportTrack", "track mediation init done needSendEvent:$needSendSignInEvent")
            if (needSendSignInEvent) {
                needSendSignInEvent = false
                // init has already stored the incremented day count, so the first day reads 1 and
                // sends "Sign_in" because the format slot gets an empty string; day 2 sends
                // "Sign_in2", and days such as 4 or 8 send nothing.
                when (val loginDays = SpUtils.getInt("AccumulatedLoginDays", 0)) {
                    1 -> trackEvent(String.format("Sign_in%s", ""))
                    2, 3, 5, 7 -> trackEvent(String.format("Sign_in%s", loginDays))
                }
            }
        }

    }

    /**
     * Start and success become tracking events; onPayModuleEnable passes the enable flag straight
     * to the game callback.
     */
    private val payInitListener = object : SupportPayInitListener {
        override fun onStartInitSdk(payMediation: PayMediation) {
            trackStartInitSdkEvent(payMediation.toString())
        }

        override fun onPaySdkInitSuccess(payMediation: PayMediation) {
            trackSdkInitSuccessEvent(payMediation.toString())
        }

        override fun onPayModuleEnable(enable: Boolean) {
            miniGameSdkInitCallback?.onPayModuleEnable(enable)
        }
    }

    /**
     * Every login mediation's start and success are tracked; only FACEBOOK_LOGIN and GOOGLE_LOGIN
     * also raise their own game callbacks.
     */
    private val loginInitListener = object : LoginInitListener {
        override fun onStartInitSdk(mediation: SupportLoginMediation) {
            trackStartInitSdkEvent(mediation.toString())
        }

        override fun onLoginSdkInitSuccess(mediation: SupportLoginMediation) {
            trackSdkInitSuccessEvent(mediation.toString())
            if (mediation == SupportLoginMediation.FACEBOOK_LOGIN) {
                miniGameSdkInitCallback?.onFacebookLoginSdkInitSuccess()
            }
            if (mediation == SupportLoginMediation.GOOGLE_LOGIN) {
                miniGameSdkInitCallback?.onGoogleLoginSdkInitSuccess()
            }
        }
    }

    /**
     * Every share mediation's start and success are tracked; only FACEBOOK also raises a game
     * callback.
     */
    private val shareInitListener = object : ShareInitListener {

        override fun onStartInitSdk(supportShareMediation: SupportShareMediation) {
            trackStartInitSdkEvent(supportShareMediation.toString())
        }

        override fun onShareSdkInitSuccess(supportShareMediation: SupportShareMediation) {
            trackSdkInitSuccessEvent(supportShareMediation.toString())
            if (supportShareMediation == SupportShareMediation.FACEBOOK) {
                miniGameSdkInitCallback?.onFacebookShareSdkInitSuccess()
            }
        }
    }

    /**
     * Start events carry a "Review" or "Update" suffix, so mediation M gives
     * "StartInitMReviewSdk"; success is tracked and reported only for GOOGLE_PLAY.
     */
    private val mallInitListener = object : MallInitListener {
        override fun onStartInitReviewSdk(mediation: MallMediation) {
            trackStartInitSdkEvent("${mediation}Review")
        }

        override fun onStartInitUpdateSdk(mediation: MallMediation) {
            trackStartInitSdkEvent("${mediation}Update")
        }

        override fun onReviewSdkInitSuccess(mediation: MallMediation) {
            if (mediation == MallMediation.GOOGLE_PLAY) {
                trackSdkInitSuccessEvent("${mediation}Review")
                miniGameSdkInitCallback?.onGoogleReviewSdkInitSuccess()
            }
        }

        override fun onUpdateSdkInitSuccess(mediation: MallMediation) {
            if (mediation == MallMediation.GOOGLE_PLAY) {
                trackSdkInitSuccessEvent("${mediation}Update")
                miniGameSdkInitCallback?.onGoogleUpdateSdkInitSuccess()
            }
        }
    }

    /**
     * Registered on the application in init; keeps AppManager's activity list, forwards pause and
     * resume to the track and pay modules, and tells the modules which activity is current.
     */
    private val miniGameLifecycleCallback = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            LogUtils.i(TAG_MINI_GAME, "MiniGameSdk receiver onActivityCreated activity:$activity")
            // Every created activity is added to AppManager and removed again in
            // onActivityDestroyed.
            AppManager.addActivity(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            // canonicalName is null for anonymous or local classes; such activities match none of
            // the branches below.
            val className: String? = activity.javaClass.canonicalName
            LogUtils.i(TAG_MINI_GAME, "MiniGameSdk receiver onActivityDestroyed activity:${activity}, className:${className}")
            AppManager.removeActivity(activity)
            // Three cases choose activities the modules should release: the launcher activity, any
            // class whose name contains the app package, and classes in a few fixed packages;
            // excludeAdvertiseSdk keeps the ad module from being told about its own web
            // activities.
            if (className != null && className == activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.component?.className) {
                changeActivity(activity, true, className.contains("com.mibeno.advertise.web"))
            } else if (className != null && className.contains(activity.packageName)) {
                changeActivity(activity, true, className.contains("com.mibeno.advertise.web"))
            } else if (className != null && (className.contains("com.mibeno.advertise.web") || className.contains("com.tallanex.webgame")
                || className.contains("com.ixvotro.centersdk") || className.contains("com.tallanex.testapp"))
            ) {
                changeActivity(activity, true, className.contains("com.mibeno.advertise.web"))
            }
            // The track module sees every destroyed activity, matched or not.
            SupportTrackSdk.onDestroy(activity)
            // Destroying the launcher activity ends network watching and online-time ticks: the
            // callback is unregistered before its reference is cleared, the dialog reference is
            // dropped, pending network handler work is removed and the countdown runnable is
            // cancelled.
            if (className == activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.component?.className) {
                unRegisterNetworkCallback()
                networkConnectDialog = null
                connectivityManager = null
                networkCallback = null
                networkHandler?.removeCallbacksAndMessages(null)
                countDownTimer.removeCallbacks(countDownRunnable)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            val className = activity.javaClass.canonicalName
            LogUtils.i(TAG_MINI_GAME, "MiniGameSdk receiver onActivityPaused activity:${activity}, className:${className}")
            // Pause reaches the track and pay modules for every activity, with no class filter.
            SupportTrackSdk.onPause(activity)
            SupportPaySdk.onPause()
        }

        override fun onActivityResumed(activity: Activity) {
            val className: String? = activity.javaClass.canonicalName
            LogUtils.i(
                TAG_MINI_GAME,
                "MiniGameSdk receiver onActivityResumed activity:${activity}, className:${className}, packageName:${activity.packageName}"
            )
            // Recorded before any branch, so every resumed activity becomes the current one,
            // including ones that match no branch.
            currentActivity = activity
            // With the check on, each resume builds or reuses the network dialog for this activity
            // and shows or hides it by the live network state.
            if (checkNetwork) {
                initCheckNetworkDialogSetting(activity)
            }
            // Both early returns run the same track and pay resume as the fall-through path, so
            // every resumed activity reaches those modules; only matched ones go through
            // changeActivity.
            if (className != null && className == activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.component?.className) {
                changeActivity(activity, excludeAdvertiseSdk = className.contains("com.mibeno.advertise.web"))
                SupportTrackSdk.onResume(activity)
                SupportPaySdk.onResume()
                return
            }
            if (className != null && className.contains(activity.packageName)) {
                changeActivity(activity, excludeAdvertiseSdk = className.contains("com.mibeno.advertise.web"))
                SupportTrackSdk.onResume(activity)
                SupportPaySdk.onResume()
                return
            }
            if (className != null && (className.contains("com.mibeno.advertise.web") || className.contains("com.tallanex.webgame")
                || className.contains("com.ixvotro.centersdk") || className.contains("com.tallanex.testapp"))
            ) {
                changeActivity(activity, excludeAdvertiseSdk = className.contains("com.mibeno.advertise.web"))
            }
            SupportTrackSdk.onResume(activity)
            SupportPaySdk.onResume()
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            LogUtils.i(TAG_MINI_GAME, "MiniGameSdk receiver onActivitySaveInstanceState activity:$activity")
        }

        override fun onActivityStarted(activity: Activity) {
            LogUtils.i(TAG_MINI_GAME, "MiniGameSdk receiver onActivityStarted activity:$activity")
        }

        override fun onActivityStopped(activity: Activity) {
            LogUtils.i(TAG_MINI_GAME, "MiniGameSdk receiver onActivityStopped activity:$activity")
        }
    }

    /**
     * Uses the looper of the thread that first touches this object, falling back to the main
     * looper on a thread without one.
     */
    private val countDownTimer: Handler =
        Handler(if (Looper.myLooper() != null) Looper.myLooper()!! else Looper.getMainLooper())
    private val countDownRunnable: Runnable = object : Runnable {
        // Each run posts itself for the next whole second of uptime before counting, so ticks stay
        // on second boundaries even when a run is late.
        override fun run() {
            // schedule the next tick on the next whole second
            val myTime = SystemClock.uptimeMillis()
            val timeInterval: Long = 1000
            // For uptime 12345 ms: 1000 - 345 + 12345 = 13000, the next whole second; at exactly
            // 13000 it gives 14000, never the current instant.
            val next = timeInterval - myTime % timeInterval + myTime
            countDownTimer.postAtTime(this, next)
            countDownTime++
            if (0 == countDownTime % 60) {
                LogUtils.i(
                    "SupportCountdownTime",
                    "online time change countDownTime:$countDownTime, accumulatedOnlineTime:$accumulatedOnlineTime"
                )
                accumulatedOnlineTime++
                SpUtils.put("AccumulatedOnlineTime", accumulatedOnlineTime)
                when (accumulatedOnlineTime) {
                    1, 5, 10, 30, 60, 120, 240, 600 -> {
                        trackEvent(String.format("on_line%s", accumulatedOnlineTime))
                    }
                }
            }
        }
    }

    /**
     * JvmOverloads gives Java callers the shorter forms; logging turns on only when debug is true
     * and the build_type_debug resource is also "true".
     */
    @JvmOverloads
    @JvmStatic
    fun init(
        application: Application,
        debug: Boolean = true,
        miniGameSdkInitCallback: MiniGameSdkInitCallback? = null,
        onlyDownload: Boolean = false,
    ) {
        this.miniGameSdkInitCallback = miniGameSdkInitCallback
        // A missing build_type_debug resource is caught and treated as false, so logging stays
        // off.
        val buildTypeDebug = try {
            "true" == application.applicationContext.getString(R.string.build_type_debug).apply {
                Log.i("MinigameSdk", "build type debug cacheValue:$this")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i("MinigameSdk", "build type debug value resource not found")
            false
        }
        Log.i("MinigameSdk","build type debug value:$buildTypeDebug")
        LogUtils.setLogEnable(buildTypeDebug && debug)
        OkHttpHelper.init()
        SpUtils.init(application.applicationContext)
        // Activity callbacks only cover events after this point, so activities created before init
        // never pass through onActivityCreated.
        application.registerActivityLifecycleCallbacks(miniGameLifecycleCallback)
        // Runs before handleSdkInit, so injected helpers are already registered with the ad, track
        // and pay modules when those start.
        parseTripartiteSdkPackageName(application.applicationContext)
        val packageInfo =
            application.applicationContext.packageManager.getPackageInfo(application.applicationContext.packageName, 0)
        val currentVersionCode =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
        LogUtils.i(TAG_MINI_GAME, "currentVersionCode:$currentVersionCode")
        val lastVersionCode = SpUtils.getLong("SupportAppVersionCode", 0L)
        // A first run (stored 0) or any version change resets the install time and the auto review
        // flag, so this per-version state restarts on upgrade.
        if (0L == lastVersionCode || lastVersionCode != currentVersionCode) {
            SpUtils.put("SupportAppVersionCode", currentVersionCode)
            SpUtils.put("SupportInstallTime", System.currentTimeMillis())
            SpUtils.put("SupportAutoReview", false)
            LogUtils.i(TAG_MINI_GAME, "modify auto review params")
        }
        // Counters are reloaded before the timer starts, so new ticks and rewards add to the
        // stored totals.
        accumulatedOnlineTime = SpUtils.getInt("AccumulatedOnlineTime", 0)
        accumulatedRewardedAdShowCount = SpUtils.getInt("AccumulatedRewardedAdShowCount", 0)
        val lastLoginTime = SpUtils.getLong("LastLoginTime", 0L)
        val accumulatedLoginDays = SpUtils.getInt("AccumulatedLoginDays", 0)
        LogUtils.i(
            "SupportCacheValue",
            "lastLoginTime:${lastLoginTime}, accumulatedLoginDays:$accumulatedLoginDays, " +
                    "accumulatedOnlineTime:$accumulatedOnlineTime, accumulatedRewardedAdShowCount:$accumulatedRewardedAdShowCount"
        )
        val currentTime = System.currentTimeMillis()
        // No stored time or a different calendar day, as judged by DateUtils.isTheSameDate, marks
        // a sign-in: the day count rises by one and the event waits for allTrackSdkInitDone.
        // Several launches on one day count once.
        if (0L == lastLoginTime || !DateUtils.isTheSameDate(Date(lastLoginTime), Date(currentTime))) {
            needSendSignInEvent = true
            SpUtils.put("LastLoginTime", currentTime)
            SpUtils.put("AccumulatedLoginDays", accumulatedLoginDays + 1)
        }
        val myTime = SystemClock.uptimeMillis()
        val timeInterval: Long = 1000
        val next = timeInterval - myTime % timeInterval + myTime
        // The first tick lands on the next whole second, using the same rounding as
        // countDownRunnable.
        countDownTimer.postAtTime(countDownRunnable, next)
        val publicationName = application.applicationContext.getString(R.string.current_publication)
        // When the current_publication resource names a publication, the publication SDK supplies
        // the package name to download configs for and the publication config; otherwise the app's
        // own package name is used with no publication config.
        if (publicationName.isNotEmpty() && publicationName != "not set" && publicationName != "original") {
            SupportPublicationSdk.init(application.applicationContext, gson, publicationName, sdkDownloadPath, downloadPathSuffix, downloadTag, downloadFileSuffix) { packageName, publicationConfig ->
                handleSdkInit(application, packageName, onlyDownload, publicationConfig)
            }
        } else {
            handleSdkInit(application, application.applicationContext.packageName, onlyDownload)
        }
    }

    /**
     * Java-friendly shortcut equal to init with debug true and onlyDownload false.
     */
    @JvmStatic
    fun init(
        application: Application,
        miniGameSdkInitCallback: MiniGameSdkInitCallback,
    ) {
        init(application, true, miniGameSdkInitCallback, false)
    }

    /**
     * Builds per-module configs from publication data, then starts every module with the same
     * Gson, package name and tag; each module's completion lambda marks its entry in
     * configDownStatus.
     */
    private fun handleSdkInit(
        application: Application,
        downloadPackageName: String,
        onlyDownload: Boolean,
        publicationConfig: ModulePublicationConfig? = null,
    ) {
        // The cached network-check flag is read and its refresh request sent before any module
        // starts.
        getCheckNetworkOrNotFromNet(application.applicationContext, downloadPackageName)
        // Only in onlyDownload mode is the publication entry marked here; with onlyDownload false
        // this method leaves it false.
        if (onlyDownload) {
            changeConfigDownLoadStatus("publication")
        }
        val advertiseConfig = PublicationAdConfig()
        val trackConfig = PublicationTrackConfig()
        val loginConfig = PublicationLoginConfig()
        // The publication_transsion block feeds three configs: the track flag needs both the
        // matching track helper and the block's enable flag, and its Google server client id
        // reaches login only when the matching ad helper is enabled, the block is enabled and the
        // id is not blank.
        publicationConfig?.publication_transsion?.let {
            advertiseConfig.publication_transsion =
                TranssionAdvertiseConfig(it.enable, it.transsion_ad)
            trackConfig.transsionPublicationEnable =
                (SupportTrackSdk.isTripartiteTrackSdkEnable(TrackMediation.TRANSSION.toString()) && it.enable)
            if (SupportAdvertiseSdk.isTripartitePolymerizationAdSdkEnable(AdvertiseMediation.TRANSSION.toString()) && it.enable) {
                if (it.google_server_client_id?.isNotEmpty() == true && it.google_server_client_id?.isNotBlank() == true) {
                    loginConfig.google_server_client_id = it.google_server_client_id
                }
            }
        }
        // When present, publication_snowball becomes the AthenaTrackConfig of the track config.
        publicationConfig?.publication_snowball?.let {
            trackConfig.athenaTrackConfig = AthenaTrackConfig(it.enable, it.channel, it.appid)
        }
        SupportAdvertiseSdk.init(
            application,
            advertiseInitListener,
            innerAdStatusListener,
            AdRevenueCallback(),
            gson,
            downloadPackageName,
            downloadTag,
            onlyDownload,
            advertiseConfig,
            { changeConfigDownLoadStatus("advertise") }
        )
        SupportTrackSdk.init(
            application.applicationContext,
            trackInitListener,
            null,
            gson,
            downloadPackageName,
            downloadTag,
            onlyDownload,
            trackConfig,
            { changeConfigDownLoadStatus("track") }
        )
        SupportPaySdk.init(
            application.applicationContext,
            payInitListener,
            innerPayListener,
            innerConsumeOrderListener,
            CreateOrderCallback(),
            gson,
            downloadPackageName,
            downloadTag,
            onlyDownload,
            { changeConfigDownLoadStatus("pay") }
        )
        SupportLoginSdk.init(
            application.applicationContext,
            loginInitListener,
            innerLoginListener,
            gson,
            downloadPackageName,
            downloadTag,
            onlyDownload,
            loginConfig,
            { changeConfigDownLoadStatus("login") }
        )
        SupportShareSdk.init(
            application.applicationContext,
            shareInitListener,
            innerShareListener,
            gson,
            downloadPackageName,
            downloadTag,
            onlyDownload,
            { changeConfigDownLoadStatus("share") }
        )
        SupportMallSdk.init(
            application.applicationContext,
            mallInitListener,
            innerReviewListener,
            gson,
            downloadPackageName,
            downloadTag,
            onlyDownload,
            { changeConfigDownLoadStatus("mall") }
        )
        SupportNotificationSdk.init(
            application.applicationContext,
            null,
            gson,
            downloadPackageName,
            downloadTag,
            onlyDownload,
            { changeConfigDownLoadStatus("notification") }
        )
        SupportCrashSdk.init(
            application.applicationContext,
            gson,
            downloadPackageName,
            downloadTag,
            onlyDownload,
            { changeConfigDownLoadStatus("crash") }
        )
        // Set right after the init calls return; downloads they started may still be running, and
        // their completion is signalled through onConfigDownloadDone.
        miniGameSdkInit = true
    }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Dropped when no activity has resumed yet.
        currentActivity?.let {
            SupportNotificationSdk.onRequestPermissionsResult(it, requestCode, permissions, grantResults)
        }
    }

    @JvmStatic
    fun dispatchTouchEvent(ev: MotionEvent?) {
        // Touch events are forwarded only to the ad module.
        SupportAdvertiseSdk.dispatchTouchEvent(ev)
    }

    @JvmStatic
    fun initAdModule(application: Application) {
        SupportAdvertiseSdk.initAdvertiseModule(application)
    }

    @JvmStatic
    @JvmOverloads
    fun showBanner(placement: String? = null) {
        SupportAdvertiseSdk.showBanner(placement)
    }

    @JvmStatic
    fun hideBanner() {
        SupportAdvertiseSdk.hideBanner()
    }

    @JvmStatic
    fun reloadBanner() {
        SupportAdvertiseSdk.loadBannerAd()
    }

    @JvmStatic
    fun isBannerReady() = SupportAdvertiseSdk.isAdReady(AdvertiseType.AD_TYPE_BANNER)

    @JvmStatic
    fun canBannerAdBeShow() = SupportAdvertiseSdk.canAdBeShow(AdvertiseType.AD_TYPE_BANNER)

    @JvmStatic
    @JvmOverloads
    fun showInterstitial(placement: String? = null) {
        SupportAdvertiseSdk.showInterstitial(placement)
    }

    @JvmStatic
    fun reloadInterstitialAd() {
        SupportAdvertiseSdk.loadInterstitialAd()
    }

    @JvmStatic
    fun isInterstitialReady() = SupportAdvertiseSdk.isAdReady(AdvertiseType.AD_TYPE_INTERSTITIAL)

    @JvmStatic
    fun canInterstitialAdBeShow() = SupportAdvertiseSdk.canAdBeShow(AdvertiseType.AD_TYPE_INTERSTITIAL)

    @JvmStatic
    @JvmOverloads
    fun showRewardedVideo(placement: String? = null) {
        SupportAdvertiseSdk.showRewardedVideo(placement)
    }

    @JvmStatic
    fun reloadRewardedVideoAd() {
        SupportAdvertiseSdk.loadRewardedVideoAd()
    }

    @JvmStatic
    fun isRewardedVideoReady() = SupportAdvertiseSdk.isAdReady(AdvertiseType.AD_TYPE_REWARDED_VIDEO)

    @JvmStatic
    fun canRewardedVideoAdBeShow() = SupportAdvertiseSdk.canAdBeShow(AdvertiseType.AD_TYPE_REWARDED_VIDEO)

    @JvmStatic
    fun showFloatAd() {
        SupportAdvertiseSdk.showFloatAd(null)
    }

    @JvmStatic
    fun showFloatAd(placement: String?) {
        SupportAdvertiseSdk.showFloatAd(placement)
    }

    /**
     * The coordinate forms without leftOrigin pass true for it.
     */
    @JvmStatic
    fun showFloatAd(width: Int = 0, height: Int = 0, x: Float = 0f, y: Float = 0f) {
        showFloatAd(width, height, x, y, true)
    }

    @JvmStatic
    fun showFloatAd(width: Int = 0, height: Int = 0, x: Float = 0f, y: Float = 0f, leftOrigin: Boolean) {
        SupportAdvertiseSdk.showFloatAd(null, width, height, x, y, leftOrigin)
    }

    @JvmStatic
    fun showFloatAd(placement: String?, width: Int = 0, height: Int = 0, x: Float = 0f, y: Float = 0f) {
        showFloatAd(placement, width, height, x, y, true)
    }

    @JvmStatic
    fun showFloatAd(placement: String?, width: Int = 0, height: Int = 0, x: Float = 0f, y: Float = 0f, leftOrigin: Boolean) {
        SupportAdvertiseSdk.showFloatAd(placement, width, height, x, y, leftOrigin)
    }

    @JvmStatic
    fun hideFloatAd() {
        SupportAdvertiseSdk.hideFloatAd()
    }

    @JvmStatic
    fun reloadFloatAd() {
        SupportAdvertiseSdk.loadFloatAd()
    }

    @JvmStatic
    fun isFloatAdReady() = SupportAdvertiseSdk.isAdReady(AdvertiseType.AD_TYPE_FLOAT_AD)

    @JvmStatic
    fun canFloatAdBeShow() = SupportAdvertiseSdk.canAdBeShow(AdvertiseType.AD_TYPE_FLOAT_AD)

    @JvmStatic
    @JvmOverloads
    fun showCrossPromotionAd(x: Float = -1f, y: Float = -1f, leftOrigin: Boolean = true) {
        SupportAdvertiseSdk.showCrossPromotionAd(x, y, leftOrigin)
    }

    @JvmStatic
    fun hideCrossPromotionAd() {
        SupportAdvertiseSdk.hideCrossPromotionAd()
    }

    @JvmStatic
    fun isCrossPromotionReady() = SupportAdvertiseSdk.isAdReady(AdvertiseType.AD_TYPE_CROSS_PROMOTION)


    @JvmStatic
    fun getCurrentTimeMillis(): Long {
        // Wall-clock milliseconds from a Calendar; equal to System.currentTimeMillis at that
        // instant.
        return Calendar.getInstance().timeInMillis
    }

    @SuppressLint("SimpleDateFormat")
    @JvmStatic
    @JvmOverloads
    fun getCurrentTimeByFormat(formatStr: String? = null): String {
        val currentTime = Calendar.getInstance().time
        // Null, empty or blank patterns use DateUtils.DATE_FORMATTER_FULL_PATTERN; a pattern with
        // an unknown letter makes SimpleDateFormat throw IllegalArgumentException and also falls
        // back, while "yyyy-MM-dd" gives a plain date.
        return if (formatStr.isNullOrEmpty() || formatStr.isBlank()) {
            DateUtils.DATE_FORMATTER_FULL_PATTERN.format(currentTime)
        } else {
            try {
                val simpleDateFormat = SimpleDateFormat(formatStr)
                simpleDateFormat.format(currentTime)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                DateUtils.DATE_FORMATTER_FULL_PATTERN.format(currentTime)
            }
        }
    }

    /**
     * The amount goes out as a plain decimal string: 0.99 gives "0.99" and 1.0E10 gives
     * "10000000000" rather than scientific notation, since BigDecimal.valueOf starts from the
     * double's shortest string form.
     */
    fun trackRevenueEvent(eventName: String, amount: Double, currencyCode: String) {
        trackEvent(eventName, ArrayMap<String, Any>().apply {
            this["amount"] = BigDecimal.valueOf(amount).toPlainString()
            this["currencyCode"] = currencyCode
        })
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventName: String, params: Map<String, Any>? = null) {
        SupportTrackSdk.trackEvent(eventName, params)
    }

    @JvmStatic
    fun trackEvent(eventName: String, orderId: String) {
        // Wraps a single orderId into the params map.
        trackEvent(eventName, ArrayMap<String, Any>().apply { this["orderId"] = orderId })
    }

    fun trackRevenueEvent(eventName: String, orderId: String, amount: Double, currencyCode: String) {
        trackEvent(eventName, ArrayMap<String, Any>().apply {
            this["orderId"] = orderId
            this["amount"] = BigDecimal.valueOf(amount).toPlainString()
            this["currencyCode"] = currencyCode
        })
    }

    @JvmStatic
    fun initTrackModule(context: Context) {
        SupportTrackSdk.initTrackModule(context)
    }

    @JvmStatic
    fun initPayModule(context: Context) {
        SupportPaySdk.initPayModule(context)
    }

    @JvmStatic
    fun initiatePayment(goodInfo: AvailableGoods) {
        // Copies the game goods into the pay module's type field by field before starting payment.
        SupportPaySdk.initiatePayment(
            SupportAvailableGoods(
                goodInfo.goodsId,
                goodInfo.goodsName,
                goodInfo.amount,
                goodInfo.currencyCode,
                goodInfo.currencySymbol,
                goodInfo.orderNum,
                goodInfo.ext
            )
        )
    }

    @JvmStatic
    fun consumeOrder(cpOrderId: String, payType: String) {
        SupportPaySdk.consumeOrder(cpOrderId, payType)
    }

    @JvmStatic
    fun queryUnConsumeOrder() {
        SupportPaySdk.queryUnConsumeOrder()
    }

    @JvmStatic
    fun getAvailableGoods(): MutableList<AvailableGoods> {
        val availableGoods = mutableListOf<AvailableGoods>()
        // Reads the pay module's current list on each call and converts every entry into a new
        // list.
        for (supportValue in SupportPaySdk.getAvailableGoods()) {
            availableGoods.add(
                AvailableGoods(
                    supportValue.goodsId,
                    supportValue.goodsName,
                    supportValue.amount,
                    supportValue.currencyCode,
                    supportValue.currencySymbol,
                    supportValue.orderNum,
                    supportValue.ext
                )
            )
        }
        return availableGoods
    }

    @JvmStatic
    fun isPayModuleEnable() = SupportPaySdk.isPayModuleEnable()

    @JvmStatic
    fun getGoodByGoodsId(goodsId: String): AvailableGoods? {
        val productDetail = SupportPaySdk.getGoodByGoodsId(goodsId)
        // The result keeps the goodsId argument rather than one read from the module's detail;
        // null when the pay module knows no such goods.
        return if (productDetail != null) {
            AvailableGoods(
                goodsId,
                productDetail.goodsName,
                productDetail.amount,
                productDetail.currencyCode,
                productDetail.currencySymbol,
                productDetail.orderNum,
                productDetail.ext
            )
        } else {
            null
        }
    }

    @JvmStatic
    fun getCurrencySymbolByCurrencyCode(currencyCode: String) = SupportPaySdk.getCurrencySymbolByCurrencyCode(currencyCode)

    @JvmStatic
    fun initLoginModule(context: Context) {
        SupportLoginSdk.initLoginModule(context)
    }

    @JvmStatic
    fun facebookLogin() {
        SupportLoginSdk.tripartiteLogin(SupportLoginMediation.FACEBOOK_LOGIN)
    }

    @JvmStatic
    fun googleLogin() {
        SupportLoginSdk.tripartiteLogin(SupportLoginMediation.GOOGLE_LOGIN)
    }

    @JvmStatic
    fun facebookLogout() {
        SupportLoginSdk.tripartiteLogout(SupportLoginMediation.FACEBOOK_LOGIN)
    }

    @JvmStatic
    fun googleLogout() {
        SupportLoginSdk.tripartiteLogout(SupportLoginMediation.GOOGLE_LOGIN)
    }

    @JvmStatic
    fun isGoogleCurrentLogin(): Boolean {
        return SupportLoginSdk.isGoogleCurrentLogin()
    }

    @JvmStatic
    fun isFacebookCurrentLogin(): Boolean {
        return SupportLoginSdk.isFacebookCurrentLogin()
    }

    @JvmStatic
    fun initShareModule(context: Context) {
        SupportShareSdk.initShareModule(context)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun jsShareBase64(picRes: String, gifRes: String?, videoRes: String?) {
        LogUtils.i(TAG_MINI_GAME, "jsShareBase64 picRes:$picRes, gifRes:$gifRes, videoRes:$videoRes")
        // With no resumed activity the share is skipped silently.
        currentActivity?.let {
            if (!picRes.isBlank() && !picRes.isBlank()) {
                // Only data URIs carrying base64 content are accepted, such as
                // "data:image/png;base64,..."; anything else is logged and dropped.
                if (picRes.startsWith("data:") && picRes.contains("base64,")) {
                    // The image is written through InnerFileUtils and shared via the system share
                    // sheet as one photo not marked user generated; gifRes and videoRes are only
                    // logged.
                    val photoUri = InnerFileUtils.saveBase64Image(it, picRes)
                    LogUtils.e("SupportAdvertise", "Call share pic uri :$photoUri")
                    if (photoUri != null) {
                        try {
                            val photo = MiniGameSharePhoto.Builder()
                                .setPhotoUri(photoUri)
                                .setUserGenerated(false)
                                .build()
                            sharePhotosViaSystem(arrayListOf(photo))
                        } catch (e:Exception){
                            LogUtils.e("SupportAdvertise", "Call share failed, exception:${e.message}")
                            e.printStackTrace()
                        }
                    }else{
                        LogUtils.e("SupportAdvertise", "Call share failed because picUri is null")
                    }
                }else{
                    LogUtils.e("SupportAdvertise", "Call share failed because picRes is not a base64 string")
                }
            }
        }
    }

    /**
     * Converts a game link into the module's builder; the ViaSystem and ViaFacebook pairs below
     * differ only in the mediation passed.
     */
    private fun shareLink(shareMediation: SupportShareMediation, shareLink: MiniGameShareLink) {
        SupportShareSdk.shareLink(
            shareMediation,
            SupportShareLink.Builder()
                .setLink(shareLink.link)
                .setShareHashtag(shareLink.shareHashtag)
                .setQuote(shareLink.quote)
                .build()
        )
    }

    @JvmStatic
    fun shareLinkViaSystem(shareLink: MiniGameShareLink) {
        shareLink(SupportShareMediation.ANDROID_SHARE_SHEET, shareLink)
    }

    @JvmStatic
    fun shareLinkViaFacebook(shareLink: MiniGameShareLink) {
        shareLink(SupportShareMediation.FACEBOOK, shareLink)
    }

    /**
     * Each photo keeps its uri, bitmap, user-generated flag and caption, and list order is
     * preserved.
     */
    private fun sharePhotos(shareMediation: SupportShareMediation, sharePhotos: List<MiniGameSharePhoto>) {
        val photos = arrayListOf<SupportSharePhoto>()
        for (photo in sharePhotos) {
            photos.add(
                SupportSharePhoto.Builder()
                    .setPhotoUri(photo.photoUri)
                    .setPhotoBitmap(photo.photoBitmap)
                    .setUserGenerated(photo.userGenerated)
                    .setCaption(photo.caption)
                    .build()
            )
        }
        SupportShareSdk.sharePhotos(shareMediation, photos)
    }

    @JvmStatic
    fun sharePhotosViaSystem(sharePhotos: List<MiniGameSharePhoto>) {
        sharePhotos(SupportShareMediation.ANDROID_SHARE_SHEET, sharePhotos)
    }

    @JvmStatic
    fun sharePhotosViaFacebook(sharePhotos: List<MiniGameSharePhoto>) {
        sharePhotos(SupportShareMediation.FACEBOOK, sharePhotos)
    }

    private fun shareVideo(shareMediation: SupportShareMediation, shareVideo: MiniGameShareVideo) {
        // A video share carries only uri, title and description.
        SupportShareSdk.shareVideo(
            shareMediation,
            SupportShareVideo.Builder()
                .setVideoUri(shareVideo.videoUri)
                .setContentTitle(shareVideo.contentTitle)
                .setContentDescription(shareVideo.contentDescription)
                .build()
        )
    }

    @JvmStatic
    fun shareVideoViaSystem(shareVideo: MiniGameShareVideo) {
        shareVideo(SupportShareMediation.ANDROID_SHARE_SHEET, shareVideo)
    }

    @JvmStatic
    fun shareVideoViaFacebook(shareVideo: MiniGameShareVideo) {
        shareVideo(SupportShareMediation.FACEBOOK, shareVideo)
    }

    /**
     * A medium holding both photo and video adds two entries, photo first; one holding neither
     * adds none.
     */
    private fun shareMultipleMedium(shareMediation: SupportShareMediation, shareMedium: List<MiniGameShareMedium>) {
        val supportShareMedia = arrayListOf<SupportShareMedium>()
        for (media in shareMedium) {
            media.photo?.let {
                supportShareMedia.add(
                    SupportShareMedium(
                        SupportSharePhoto.Builder()
                            .setPhotoUri(it.photoUri)
                            .setPhotoBitmap(it.photoBitmap)
                            .setUserGenerated(it.userGenerated)
                            .setCaption(it.caption)
                            .build()
                    )
                )
            }
            media.video?.let {
                supportShareMedia.add(
                    SupportShareMedium(
                        SupportShareVideo.Builder()
                            .setVideoUri(it.videoUri)
                            .setContentTitle(it.contentTitle)
                            .setContentDescription(it.contentDescription)
                            .build()
                    )
                )
            }
        }
        SupportShareSdk.shareMultipleMedium(shareMediation, supportShareMedia)
    }

    @JvmStatic
    fun shareMultipleMediumViaSystem(shareMedium: List<MiniGameShareMedium>) {
        shareMultipleMedium(SupportShareMediation.ANDROID_SHARE_SHEET, shareMedium)
    }

    @JvmStatic
    fun shareMultipleMediumViaFacebook(shareMedium: List<MiniGameShareMedium>) {
        shareMultipleMedium(SupportShareMediation.FACEBOOK, shareMedium)
    }

    @JvmStatic
    fun initMallModule(context: Context) {
        SupportMallSdk.initMallModule(context)
    }

    @JvmStatic
    fun startGoogleReview(activity: Activity) {
        SupportMallSdk.startGoogleReview(activity)
    }

    @JvmStatic
    fun checkGoogleUpdate(activity: Activity) {
        SupportMallSdk.checkGoogleUpdate(activity)
    }

    @JvmStatic
    fun createUpdateAlertDialog(activity: Activity) {
        SupportMallSdk.createUpdateAlertDialog(activity)
    }

    @JvmStatic
    fun finishAllActivity() {
        // Closes activities through the mall module; the network dialog's cancel button also calls
        // this.
        SupportMallSdk.finishAllActivity()
    }

    @JvmStatic
    fun initCrashReportModule(context: Context) {
        SupportCrashSdk.initCrashReportModule(context)
    }

    @JvmStatic
    fun initNotificationModule(context: Context) {
        SupportNotificationSdk.initNotificationModule(context)
    }

    /**
     * Tells each module about the activity; only the ad module is skipped for its own web
     * activities, and mall and notification receive the activity without the remove flag.
     */
    private fun changeActivity(activity: Activity, remove: Boolean = false, excludeAdvertiseSdk: Boolean = false) {
        if (!excludeAdvertiseSdk) {
            SupportAdvertiseSdk.changeActivity(activity, remove, false)
        }
        SupportPaySdk.changeActivity(activity = activity, remove = remove)
        SupportLoginSdk.changeActivity(activity = activity, remove = remove)
        SupportShareSdk.changeActivity(activity = activity, remove = remove)
        SupportMallSdk.changeActivity(activity)
        SupportNotificationSdk.changeActivity(activity)
    }

    @JvmStatic
    fun getCurrentLoginFacebookUserInfo(): SupportUserInfo? {
        // Returns the login module's own SupportUserInfo, not the converted UserInfo used in
        // loginSuccess.
        return SupportLoginSdk.getCurrentLoginUserInfo(SupportLoginMediation.FACEBOOK_LOGIN)
    }

    @JvmStatic
    fun getCurrentLoginGoogleUserInfo(): SupportUserInfo? {
        return SupportLoginSdk.getCurrentLoginUserInfo(SupportLoginMediation.GOOGLE_LOGIN)
    }

    @JvmStatic
    fun openWebView(openUrl: String) {
        // Opens the page over the current activity through the ad module; dropped when none has
        // resumed.
        currentActivity?.let {
            SupportAdvertiseSdk.openWebView(it, openUrl)
        }
    }

    @JvmStatic
    fun showConsentForm() {
        currentActivity?.let {
            SupportAdvertiseSdk.showConsentForm(it)
        }
    }

    /**
     * Results go to pay, mall, login and share in that order; the ad and notification modules are
     * not called.
     */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        SupportPaySdk.onActivityResult(requestCode, resultCode, data)
        SupportMallSdk.onActivityResult(requestCode, resultCode, data)
        SupportLoginSdk.onActivityResult(requestCode, resultCode, data)
        SupportShareSdk.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Helper class names come from the supportlib_publication_sdk string when it holds a JSON
     * array, or from the string array of the same name when the string is "not set"; a string that
     * does not parse as a JSON array is logged and injects nothing.
     */
    private fun parseTripartiteSdkPackageName(context: Context) {
        val publicationModuleName = context.resources.getString(R.string.supportlib_publication_sdk)
        if (publicationModuleName == "not set") {
            val publicationSdkClassNames = context.resources.getStringArray(R.array.supportlib_publication_sdk)
            for (className in publicationSdkClassNames) {
                injectTripartiteSdk(className)
            }
        } else {
            try {
                // For example ["a.B","c.D"] injects a.B and then c.D.
                val tripartiteSdkArray = JSONArray(publicationModuleName)
                val tripartiteSdkArrayLen = tripartiteSdkArray.length()
                for (i in 0 until tripartiteSdkArrayLen) {
                    val className = tripartiteSdkArray.getString(i)
                    injectTripartiteSdk(className)
                }
            } catch (e: Exception) {
                Log.e("SupportPublication", "parse tripartite sdk package name failed due to ${e.message}")
                e.printStackTrace()
            }
        }
    }

    /**
     * Loads the class by name, creates it through its no-argument constructor and hands the same
     * instance to the ad, track and pay modules; a missing or non-instantiable class is logged and
     * skipped.
     */
    private fun injectTripartiteSdk(tripartiteSdkHelperName: String) {
        try {
            val tripartiteSdkHelperClass = Class.forName(tripartiteSdkHelperName)
            LogUtils.i("SupportPublication", "tripartiteSdkHelperClass:$tripartiteSdkHelperClass")
            val tripartiteSdkHelper = tripartiteSdkHelperClass.newInstance()
            SupportAdvertiseSdk.injectPublicationAdvertiseTripartiteSdk(tripartiteSdkHelperName, tripartiteSdkHelper)
            SupportTrackSdk.injectPublicationTrackTripartiteSdk(tripartiteSdkHelperName, tripartiteSdkHelper)
            SupportPaySdk.injectPublicationPayTripartiteSdk(tripartiteSdkHelperName, tripartiteSdkHelper)
        } catch (classNotFoundException: ClassNotFoundException) {
            LogUtils.e("SupportPublication", "injectTripartiteSdkHelper error:${classNotFoundException.message}")
            Log.e("SupportPublication", "Tripartite sdk is not imported")
        } catch (illegalAccessException: IllegalAccessException) {
            LogUtils.e("SupportPublication", "injectTripartiteSdkHelper error:${illegalAccessException.message}")
            Log.e("SupportPublication", "Tripartite sdk is not imported")
        } catch (instantiationException: InstantiationException) {
            LogUtils.e("SupportPublication", "injectTripartiteSdkHelper error:${instantiationException.message}")
            Log.e("SupportPublication", "Tripartite sdk is not imported")
        }
    }

    /**
     * Passing null stops forwarding to the game; the JS and tracking steps in the inner listeners
     * keep running.
     */
    @JvmStatic
    fun setAdStatusListener(adStatusListener: AdStatusListener?) {
        this.adStatusListener = adStatusListener
    }

    @JvmStatic
    fun setPayListener(payListener: MiniGamePayListener?) {
        this.payListener = payListener
    }

    @JvmStatic
    fun setConsumeOrderListener(consumeOrderListener: MiniGameConsumeOrderListener?) {
        this.consumeOrderListener = consumeOrderListener
    }

    @JvmStatic
    fun setLoginListener(loginListener: MiniGameLoginListener?) {
        this.loginListener = loginListener
    }

    @JvmStatic
    fun setShareListener(shareListener: MiniGameShareListener?) {
        this.shareListener = shareListener
    }

    @JvmStatic
    fun setReviewListener(reviewListener: MiniGameReviewListener?) {
        this.reviewListener = reviewListener
    }

    @JvmStatic
    fun setUserId(userId: String) {
        // Stored under "set_user_id" in preferences only; no module is notified here.
        SpUtils.put("set_user_id", userId)
    }

    @JvmStatic
    fun getCurrentLanguage(): String {
        // Lowercase language code of the first system locale, such as "en".
        return getLocale().language
    }

    @JvmStatic
    fun getCurrentLanguageIso3Code(): String {
        // isO3Language gives a three-letter code such as "eng", and throws
        // MissingResourceException when the locale has none.
        return getLocale().isO3Language
    }

    /**
     * Reads the system configuration, so the device language rather than any app-level override;
     * falls back to Locale.getDefault when the list is empty or its first entry is null.
     */
    private fun getLocale(): Locale {
        val localeList = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        return if (localeList.isEmpty || localeList.get(0) == null) {
            Locale.getDefault()
        } else {
            localeList.get(0)!!
        }
    }

    @JvmStatic
    fun setUserProperty(params: Map<String, Any>) {
        SupportTrackSdk.setUserProperty(params)
    }

    /**
     * Sets checkNetwork from cache first, so dialog logic works before the GET request returns;
     * the response goes to GetCheckNetworkOrNotFromNet.
     */
    private fun getCheckNetworkOrNotFromNet(context: Context, downloadPackageName: String) {
        LogUtils.i(TAG_MINI_GAME, "start download config, package name:$downloadPackageName")
        val checkNetworkCache = context.getString(R.string.check_network)
        Log.i("MinigameSdk", "check network cacheValue:$checkNetworkCache")
        // A stored preference wins; the check_network resource compared with "true" is only the
        // default when nothing is stored.
        checkNetwork = SpUtils.getBoolean("checkNetwork", "true" == checkNetworkCache)
        OkHttpHelper.sendGetRequest(
            String.format(sdkDownloadPath, "", downloadPackageName, "config", ""),
            emptyMap(),
            GetCheckNetworkOrNotFromNet(context)
        )
    }

    /**
     * Marks one module; completion fires when no entry is false and fires again on every later
     * call once all are true. An unknown key is added as true.
     */
    internal fun changeConfigDownLoadStatus(moduleType: String) {
        configDownStatus[moduleType] = true
        if (!configDownStatus.containsValue(false)) {
            miniGameSdkInitCallback?.onConfigDownloadDone()
        }
    }

    /**
     * Posted to the activity's UI thread, where the dialog is created and shown.
     */
    private fun initCheckNetworkDialogSetting(context: Activity) {
        if (checkNetwork) {
            context.runOnUiThread { createNetworkConnectDialog(context) }
        }
    }

    /**
     * Sets up live network monitoring only when checkNetwork is already true; the handler uses the
     * caller's looper or the main looper.
     */
    internal fun initNetworkCheckSetting(context: Context) {
        if (checkNetwork) {
            connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            networkHandler = Handler(if (Looper.myLooper() != null) Looper.myLooper()!! else Looper.getMainLooper())
            networkCallback = NetworkCheckCallback()
            registerNetworkCallback()
        }
    }

    private fun registerNetworkCallback() {
        LogUtils.i(TAG_MINI_GAME, "registerNetworkCallback hadRegisterNetworkCallback:$hadRegisterNetworkCallback")
        // Needs both manager and callback; the flag keeps a second call from registering again.
        if (connectivityManager != null && networkCallback != null) {
            try {
                if (!hadRegisterNetworkCallback) {
                    hadRegisterNetworkCallback = true
                    val request = NetworkRequest.Builder().apply {
                        // On API 30 and above the request asks for validated networks only; below
                        // that the builder's default capabilities apply.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            this.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        }
                    }.build()
                    connectivityManager?.registerNetworkCallback(request, networkCallback!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun unRegisterNetworkCallback() {
        // Runs only after a registration; the flag is cleared first so a failing unregister is not
        // attempted again.
        if (networkCallback != null && hadRegisterNetworkCallback) {
            hadRegisterNetworkCallback = false
            try {
                LogUtils.i(TAG_MINI_GAME, "unRegisterNetworkCallback")
                connectivityManager?.unregisterNetworkCallback(networkCallback!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The device counts as online only when the active network has both INTERNET and VALIDATED; no
     * manager, no active network or no capabilities all count as offline and show the dialog.
     */
    internal fun networkStillConnected() {
        var networkConnected = false
        connectivityManager?.let {
            it.activeNetwork?.let { network ->
                it.getNetworkCapabilities(network)?.let { networkCapabilities ->
                    networkConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                }
            }
        }
        LogUtils.i(TAG_MINI_GAME, "networkStillConnected:$networkConnected")
        if (networkConnected) {
            dismissConnectNetworkDialog()
        } else {
            showConnectNetworkDialog()
        }
    }

    private fun dismissNetworkDialog(dialog: AlertDialog) {
        dialog.dismiss()
    }

    /**
     * Cancel closes every activity through finishAllActivity before dismissing.
     */
    private fun exitOnNetworkDialogCancel(dialog: DialogInterface, which: Int) {
        finishAllActivity()
        dialog.dismiss()
    }

    /**
     * OK opens wireless settings; if starting that intent throws, for example when no activity
     * handles it, general settings are opened instead.
     */
    private fun openWirelessSettings(dialog: DialogInterface, which: Int) {
        try {
            currentActivity?.let {
                safeStartActivity(it, Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            currentActivity?.let {
                safeStartActivity(it, Intent(Settings.ACTION_SETTINGS))
            }
        }
    }

    /**
     * Any showing dialog is dismissed first; a new one is built only when the stored dialog is
     * absent or belongs to another activity, then the live network state decides whether it shows.
     */
    private fun createNetworkConnectDialog(ownerActivity: Activity) {
        dismissConnectNetworkDialog()
        // Comparing owners keeps one dialog per activity, so resuming the same activity reuses it.
        if (networkConnectDialog?.ownerActivity != ownerActivity) {
            networkConnectDialog = null
            // Not cancelable by back press or outside touch, so the user must pick ok or cancel.
            networkConnectDialog = AlertDialog.Builder(ownerActivity, R.style.AppcompatDialogStyle)
                .setTitle("Network Error")
                .setMessage("Network connection abnormal, please check the network.")
                .setCancelable(false)
                .setPositiveButton("ok") { dialog, which -> openWirelessSettings(dialog, which) }
                .setNegativeButton("cancel") { dialog, which -> exitOnNetworkDialogCancel(dialog, which) }
                .create()
                .apply { setOwnerActivity(ownerActivity) }
                .also {
                    it.setCanceledOnTouchOutside(false)
                }
        }
        // Shows or hides the dialog at once according to the current network.
        networkStillConnected()
    }

    private fun dismissConnectNetworkDialog() {
        // Dismisses on the owner activity's UI thread and only while showing; a dialog without an
        // owner is left alone.
        networkConnectDialog?.apply dialog@{
            ownerActivity?.apply {
                if (this@dialog.isShowing) {
                    this.runOnUiThread { dismissNetworkDialog(this@dialog) }
                }
            }
        }
    }

    private fun showConnectNetworkDialog() {
        networkConnectDialog?.apply dialog@{
            ownerActivity?.apply {
                LogUtils.i(TAG_MINI_GAME, "ownerActivity componentName:$componentName, isFinishing:${this.isFinishing}, isDestroyed:${this.isDestroyed}")
                // Skips owners that are finishing or destroyed and never shows a dialog that is
                // already showing.
                if (!this.isFinishing && !this.isDestroyed && !this@dialog.isShowing) {
                    this.runOnUiThread { showNetworkDialogInWindow(this@dialog, this) }
                }
            }
        }
    }

    private fun showNetworkDialogInWindow(dialog: AlertDialog, ownerActivity: Activity) {
        try {
            dialog.show()
            dialog.window?.apply {
                attributes = attributes.also {
                    // Sets the dialog to 95% of the owner's screen width after show, so 1080 px
                    // gives 1026 px, centred.
                    it.width = (ownerActivity.resources.displayMetrics.widthPixels * 0.95).toInt()
                    it.gravity = Gravity.CENTER
                }
            }
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    private fun trackSdkInitSuccessEvent(sdkMediationName: String) {
        // For mediation name X the event is "XSdkInitSuccess".
        trackEvent("${sdkMediationName}SdkInitSuccess")
    }

    private fun trackStartInitSdkEvent(sdkMediationName: String) {
        trackEvent("StartInit${sdkMediationName}Sdk")
    }

    /**
     * Maps by enum name; any name not listed, including the cross promotion type itself, becomes
     * AD_TYPE_CROSS_PROMOTION.
     */
    private fun convertAdvertiseTypeToMiniGameAdvertiseType(advertiseType: AdvertiseType): MiniGameAdType {
        return when (advertiseType.toString()) {
            MiniGameAdType.AD_TYPE_SPLASH.toString() -> MiniGameAdType.AD_TYPE_SPLASH
            MiniGameAdType.AD_TYPE_INTERSTITIAL.toString() -> MiniGameAdType.AD_TYPE_INTERSTITIAL
            MiniGameAdType.AD_TYPE_REWARDED_VIDEO.toString() -> MiniGameAdType.AD_TYPE_REWARDED_VIDEO
            MiniGameAdType.AD_TYPE_BANNER.toString() -> MiniGameAdType.AD_TYPE_BANNER
            MiniGameAdType.AD_TYPE_FLOAT_AD.toString() -> MiniGameAdType.AD_TYPE_FLOAT_AD
            else -> MiniGameAdType.AD_TYPE_CROSS_PROMOTION
        }
    }

    @JvmStatic
    fun safeStartActivity(activity: Activity, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
        // A null intent does nothing; otherwise the activity starts it directly.
        if (intent == null) {
            return
        }
        activity.startActivity(intent)
    }
}
