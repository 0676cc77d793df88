/*
 * Base view model that turns UI requests (dialogs, toasts, closing the activity, navigation) into
 * events on uiEvent, for an observer of those events to act on. Each request launches a coroutine
 * on viewModelScope with the main dispatcher, so it may be called from any thread and is dropped
 * once the view model is cleared. Navigation arguments travel as a string-keyed map. The optional
 * model is told when this view model is cleared, and the lifecycle callbacks are empty hooks for
 * subclasses.
 */
package com.tallanex.mvvm.base

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.tallanex.mvvm.common.UiChangeLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseViewModel<M : BaseModel> @JvmOverloads constructor(application: Application, var model: M? = null) : AndroidViewModel(application),
    IBaseViewModel {

    /**
     * Its event fields are nullable; a null event makes the matching request do nothing.
     */
    val uiEvent = UiChangeLiveData<Any>()
    /**
     * 是否是Fragment显示
     */
    var fragmentShown = false


    fun dismissDialog() {
        viewModelScope.launch(Dispatchers.Main) {
            // call() carries no payload, unlike the postValue events used by the other requests.
            uiEvent.dismissDialogEvent?.call()
        }
    }

    fun finishActivity() {
        viewModelScope.launch(Dispatchers.Main) {
            uiEvent.finishActivityEvent?.call()
        }
    }

    override fun onAny(owner: LifecycleOwner, event: Lifecycle.Event) {
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after the base cleanup; with no model nothing is forwarded.
        model?.onCleared()
    }

    override fun onCreate() {
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    /**
     * 显示加载对话框
     * @param dialogType 对话框类型
     */
    fun showDialog(dialogType: String) {
        viewModelScope.launch(Dispatchers.Main) {
            uiEvent.showDialogEvent?.postValue(dialogType)
        }
    }

    /**
     * 显示Toast
     * @param message
     */
    fun showToast(message: String) {
        viewModelScope.launch(Dispatchers.Main) {
            uiEvent.showToastEvent?.postValue(message)
        }
    }


    /**
     * 跳转页面
     *
     * @param clazz 带Activity的页面的class
     * @param bundle 传递的参数
     * @param flags Intent的flags
     * @param needResult 是否需要返回结果
     */
    @JvmOverloads
    fun startActivity(clazz: Class<*>, bundle: Bundle? = null, flags: Array<Int>? = null, needResult: Boolean = false) {
        viewModelScope.launch(Dispatchers.Main) {
            // Keys bundle and flags are added only when given, so observers must treat them as
            // optional, while class and needResult are always present. For example
            // startActivity(X::class.java) posts {class=X, needResult=false}.
            val params = HashMap<String, Any>(4)
            params["class"] = clazz
            if (bundle != null) params["bundle"] = bundle
            if (flags != null) params["flags"] = flags
            params["needResult"] = needResult
            uiEvent.startActivityEvent?.postValue(params)
        }
    }

    /**
     * 跳转到support页面
     *
     * @param clazz .class className
     * @param bundle 传递的参数
     */
    @JvmOverloads
    fun startFragment(clazz: Class<*>, bundle: Bundle? = null) {
        viewModelScope.launch(Dispatchers.Main) {
            val params = HashMap<String, Any>(4)
            params["class"] = clazz
            if (bundle != null) params["bundle"] = bundle
            uiEvent.startFragmentEvent?.postValue(params)
        }
    }

    /**
     * 跳转容器页面
     *
     * @param canonicalName 页面的完整类名
     * @param bundle 传递的参数
     * @param flags Intent的flags
     * @param needResult 是否需要返回结果
     */
    @JvmOverloads
    fun startContainerActivity(canonicalName: String,
                               bundle: Bundle? = null,
                               flags: Array<Int>? = null,
                               needResult: Boolean = false) {
        viewModelScope.launch(Dispatchers.Main) {
            val params = HashMap<String, Any>(4)
            // The page is named by a string here, not by a Class, under the key canonical_name.
            params["canonical_name"] = canonicalName
            if (bundle != null) params["bundle"] = bundle
            if (flags != null) params["flags"] = flags
            params["needResult"] = needResult
            uiEvent.startContainerActivityEvent?.postValue(params)
        }
    }

}
