/*
 * Suspends on UserController.checkUserDataSet and returns its Boolean unchanged.
 */
package com.ixvotro.centersdk.ui.main

import com.ixvotro.centersdk.controller.UserController

suspend fun checkUserDataSetTask(): Boolean {
    return UserController.checkUserDataSet()
}
