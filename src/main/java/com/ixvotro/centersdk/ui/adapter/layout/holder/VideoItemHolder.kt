/*
 * Gives each video card row its own ExoPlayer, built in init with the cache media source factory
 * when one is available and attached to the card's PlayerView. A listener logs errors, hides the
 * cover when playing state changes, and saves the stop position per media URI in mediaProgress
 * whenever playback stops. changeVideoStatus pauses or resumes the view and the player together.
 */
package com.ixvotro.centersdk.ui.adapter.layout.holder

import android.view.View
import androidx.collection.ArrayMap
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import com.ixvotro.centersdk.controller.MediaCacheController
import com.ixvotro.centersdk.databinding.LayoutVideoCardItemBinding
import com.ixvotro.centersdk.utils.XLogUtils

@UnstableApi
class VideoItemHolder(val itemViewBinding: LayoutVideoCardItemBinding) : RecyclerView.ViewHolder(itemViewBinding.root) {
    /**
     * Owned by this holder and created once in init, so each view holder keeps one player for its
     * lifetime.
     */
    private val exoPlayer: ExoPlayer
    /**
     * Keyed by media URI string and valued by the player's position when playback last stopped; a
     * later stop for the same URI overwrites the entry.
     */
    val mediaProgress = ArrayMap<String, Long>()

    private val videoListener = object : Player.Listener {

        override fun onPlayerError(error: PlaybackException) {
            XLogUtils.e("mediaplayerlog", "onPlayerError errorCode:${error.errorCodeName}, errorMessage:${error.message}")
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            XLogUtils.i("mediaplayerlog", "onIsPlayingChanged isPlaying:$isPlaying")
            itemViewBinding.playerView.player?.let { player ->
                itemViewBinding.coverView.visibility = View.GONE
                if (!isPlaying) {
                    // Remember where playback stopped for this media URI
                    player.currentMediaItem?.localConfiguration?.uri?.toString()?.run {
                        mediaProgress[this] = player.currentPosition
                    }
                }
            }
        }
    }

    init {
        val factory = ExoPlayer.Builder(itemView.context)
        MediaCacheController.getMediaSourceFactory()?.let {
            factory.setMediaSourceFactory(it)
        }
        exoPlayer = factory.build()
        itemViewBinding.playerView.player = exoPlayer
        itemViewBinding.playerView.player?.let {
            // Removing before adding keeps the listener from being registered twice on the same
            // player.
            it.removeListener(videoListener)
            it.addListener(videoListener)
            // Loops the current media forever instead of ending.
            it.repeatMode = Player.REPEAT_MODE_ALL
        }
    }

    fun changeVideoStatus(pause: Boolean) {
        if (pause) {
            itemViewBinding.playerView.onPause()
            exoPlayer.pause()
        } else {
            itemViewBinding.playerView.onResume()
            exoPlayer.play()
        }
    }
}
