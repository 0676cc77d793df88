package com.mibeno.publication.config

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * The publication config (asset supportlib_publication_config.json, a downloaded copy wins). Each
 * block belongs to one publication channel; a missing block is null.
 */
@Parcelize
data class ModulePublicationConfig(var publication_transsion: PublicationTranssion? = null,
                                   var publication_snowball: PublicationSnowball? = null) : Parcelable {

    /**
     * Transsion: its ad settings, and a Google server client id that replaces the login one.
     */
    @Parcelize
    data class PublicationTranssion(var enable: Boolean = false,
                                    var transsion_ad: Map<String, String>? = null,
                                    var google_server_client_id: String? = null) : Parcelable

    /**
     * Snowball: tracked through Athena with this channel and app id.
     */
    @Parcelize
    data class PublicationSnowball(var enable: Boolean = false,
                                   var channel: String? = null,
                                   var appid: String? = null) : Parcelable
}
