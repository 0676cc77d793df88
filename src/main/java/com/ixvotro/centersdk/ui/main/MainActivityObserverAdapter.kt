/*
 * Adapts a (Any?) -> Unit function into a LiveData Observer that passes every value to it. equals
 * and hashCode are based on the wrapped function, so two adapters around the same function compare
 * as equal.
 */
package com.ixvotro.centersdk.ui.main

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class MainActivityObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter{
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if(other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
