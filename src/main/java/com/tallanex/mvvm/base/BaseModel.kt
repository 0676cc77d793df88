/*
 * Base model whose onCleared hook does nothing unless subclasses override it.
 */
package com.tallanex.mvvm.base

open class BaseModel : IModel {
    override fun onCleared() {
    }
}
