/*
 * Home screen view model with no behavior of its own; both constructors hand the application and
 * optional repository to AppBaseViewModel.
 */
package com.ixvotro.centersdk.ui.home

import android.app.Application

import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.repository.AppRepository

class HomeViewModel : AppBaseViewModel {
    constructor(application: Application) : super(application)
    constructor(application: Application, model: AppRepository?) : super(application, model)
}
