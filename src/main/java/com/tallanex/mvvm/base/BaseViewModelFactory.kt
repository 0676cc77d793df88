package com.tallanex.mvvm.base

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds view models with the (application, model) constructor whose second parameter accepts the
 * model; a view model without one gets the (application) constructor.
 */
class BaseViewModelFactory private constructor(
    private val application: Application,
    private val model: BaseModel
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val withModel = modelClass.constructors.firstOrNull {
            it.parameterTypes.size == 2 && it.parameterTypes[0].isInstance(application) && it.parameterTypes[1].isInstance(model)
        }
        return modelClass.cast(
            withModel?.newInstance(application, model) ?: modelClass.getConstructor(Application::class.java).newInstance(application)
        )!!
    }

    companion object {
        @JvmStatic
        fun getInstance(application: Application, model: BaseModel): ViewModelProvider.Factory {
            return BaseViewModelFactory(application, model)
        }
    }
}
