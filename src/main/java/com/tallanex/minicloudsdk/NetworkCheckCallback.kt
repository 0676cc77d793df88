package com.tallanex.minicloudsdk

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Re-checks the connection on every network change, on MiniGameSdk's network handler, so the
 * "Network Error" dialog follows the connection.
 */
internal class NetworkCheckCallback : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        postCheck()
    }

    override fun onLost(network: Network) {
        postCheck()
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        postCheck()
    }

    private fun postCheck() {
        MiniGameSdk.networkHandler?.post { MiniGameSdk.networkStillConnected() }
    }
}
