/*
 * Lambda that posts null to DataController.recentlyPlayedGameChange, delivered asynchronously.
 */
package com.ixvotro.centersdk.ui.main

import com.ixvotro.centersdk.controller.DataController

val clearRecentlyPlayedChange = {
    DataController.recentlyPlayedGameChange.postValue(null)
}
