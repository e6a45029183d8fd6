/*
 * Captures an ExoPlayer and one state value as a no-argument action. Kind 0 seeks backward, kind 1
 * seeks forward, and every other kind toggles playback.
 */
package com.telmerel.android.ui.components.media;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.functions.Function0;

import u2.h1_2;
import u2.i1_2;

public final class ExoPlayerAction implements Function0 {
    public final int kind;
    public final ExoPlayer player;
    public final i1_2 state;

    public ExoPlayerAction(ExoPlayer player, i1_2 state, int kind) {
        this.kind = kind;
        this.player = player;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Both seek kinds cast state to h1_2, so a state of another type fails only when
                // the action runs; the toggle kind passes state uncast.
                return VideoPlayerViewKt$VideoPlayerView$7$3.seekBackward(player, (h1_2) state);
            case 1:
                return VideoPlayerViewKt$VideoPlayerView$7$3.seekForward(player, (h1_2) state);
            default:
                return VideoPlayerViewKt$VideoPlayerView$7$6.togglePlayback(player, state);
        }
    }
}
