/*
 * Wraps a Boolean? lambda as a LiveData Observer and passes each value to it unchanged.
 */
package com.ixvotro.centersdk.ui.game

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class LifecycleObserverAdapter(private val function: (Boolean?) -> Unit) :
    Observer<Boolean?>, FunctionAdapter {

    override fun onChanged(t: Boolean?) {
        function.invoke(
            t
        )
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two adapters around the same lambda compare equal, so a lookup with a fresh wrapper still
     * finds the registered observer.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) functionDelegate == other.functionDelegate else false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

}
