/*
 * Keys one ExoPlayer to the uri: it is built and prepared when the uri changes, and a
 * DisposableEffect on that player attaches the end listener and later releases it. Two
 * LaunchedEffects push isCurrent and isMuted into the player, and the AndroidView's update block
 * reapplies the view options on each recomposition.
 */
package com.telmerel.android.ui.components.media

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * Plays one video with ExoPlayer in a PlayerView. Only the current page plays; the player is
 * released when the view leaves the composition. resizeMode takes the PlayerView modes (0 = fit,
 * 3 = fill).
 */
@Composable
fun VideoPlayerView(
    uri: Uri,
    modifier: Modifier = Modifier,
    showControls: Boolean = true,
    isCurrent: Boolean = true,
    isMuted: Boolean = false,
    onTap: (() -> Unit)? = null,
    onVideoEnd: () -> Unit = {},
    resizeMode: Int = 0,
) {
    val context = LocalContext.current
    // The listener is registered once per player, so it reads the latest onVideoEnd through this
    // state instead of the one captured at registration.
    val currentOnVideoEnd by rememberUpdatedState(onVideoEnd)
    // A new uri yields a new player, and the effect keyed on the old one then disposes and
    // releases it.
    val player = remember(uri) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
        }
    }

    LaunchedEffect(player, isCurrent) {
        // Pages that are not current stay paused.
        player.playWhenReady = isCurrent
    }
    // Muting sets the volume to 0 and does not pause playback.
    LaunchedEffect(player, isMuted) { player.volume = if (isMuted) 0f else 1f }

    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) currentOnVideoEnd()
            }
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
            player.release()
        }
    }

    AndroidView(
        factory = { ctx -> PlayerView(ctx).apply { this.player = player } },
        modifier = modifier,
        update = { view ->
            view.player = player
            view.useController = showControls
            view.resizeMode = resizeMode
            view.setOnClickListener(onTap?.let { tap -> { tap() } })
        }
    )
}
