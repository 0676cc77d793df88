/*
 * Contract for each update platform helper, with T as its config type. SupportMallAdapter calls
 * initUpdateSdk only once a config of that type is set, and forwards checkUpdate,
 * createAlertDialog and every activity result.
 */
package com.mibeno.mall.connector

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mibeno.mall.adapter.SupportMallAdapter
import com.mibeno.mall.listener.MallInitListener

/**
 * 应用更新SDK透传接口; T is the platform's config class.
 */
interface UpdateInterface<T> {

    fun initUpdateSdk(context: Context, mallInitListener: MallInitListener?, platformConfig: T)

    fun checkUpdate(activity: Activity)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun injectSdkAdapter(supportMallAdapter: SupportMallAdapter)

    fun createAlertDialog(activity: Activity)
}
