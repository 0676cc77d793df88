package com.mibeno.advertise.web

/**
 * The "OpenAppInterface" JS bridge of the web game screen: opens an installed app.
 */
internal interface OpenAppInterface {
    fun openApp(packageName: String?)
}
