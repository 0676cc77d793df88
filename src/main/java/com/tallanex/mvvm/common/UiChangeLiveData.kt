package com.tallanex.mvvm.common

/**
 * The UI requests a BaseViewModel sends to the activity or fragment that observes it. The map
 * events carry the keys "class", "canonical_name", "bundle", "flags" and "needResult".
 */
class UiChangeLiveData<T> : SingleLiveData<T>() {
    val showDialogEvent = SingleLiveData<String>()
    val dismissDialogEvent = SingleLiveData<Unit>()
    val showToastEvent = SingleLiveData<String>()
    val startActivityEvent = SingleLiveData<Map<String, Any>>()
    val startFragmentEvent = SingleLiveData<Map<String, Any>>()
    val startContainerActivityEvent = SingleLiveData<Map<String, Any>>()
    val finishActivityEvent = SingleLiveData<Unit>()
}
