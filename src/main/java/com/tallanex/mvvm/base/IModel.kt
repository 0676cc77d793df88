package com.tallanex.mvvm.base

interface IModel {

    /**
     * Called when the owning view model is cleared.
     */
    fun onCleared()
}
