/*
 * Forwards to the view model's common data check and returns its result.
 */
package com.ixvotro.centersdk.ui.main

/**
 * 检查基础数据是否已设置
 */
suspend fun MainViewModel.checkLayoutCommonDataSet(): Boolean {

    return checkCommonDataSet()
}
