/*
 * Pairs an Int icon and a name with a no-argument callback to invoke.
 */
package com.ixvotro.centersdk.entity.account

data class FunctionEntity(
    val functionIcon: Int,
    val functionName: String,
    val functionInvokeCallback: () -> Unit
)
