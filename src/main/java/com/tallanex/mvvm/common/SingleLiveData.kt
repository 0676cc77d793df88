package com.tallanex.mvvm.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events: each value set is delivered once, to the first active observer,
 * and is not redelivered to an observer that subscribes later or after a configuration change.
 */
open class SingleLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Sends an event that carries no value, on a SingleLiveData<Unit>. It sends Unit, not null,
     * because a Kotlin observer of Unit throws on null.
     */
    @Suppress("UNCHECKED_CAST")
    fun call() {
        value = Unit as T
    }
}
