/*
 * Parcelable carrier for the Google server client ID, null unless set.
 */
package com.mibeno.login.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PublicationLoginConfig(
    var google_server_client_id: String? = null,
) : Parcelable
