package com.mibeno.generalcomponentssdk.listener

/**
 * Opens a promoted game's link in the app's own web view.
 */
interface EnterWebListener {
    fun openWeb(url: String)
}
