package com.zennerex.tv.ui.player;

import android.util.Log;

import androidx.compose.runtime.State;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reports the end of a video, or a playback error, through the latest onTerminado callback. It
 * reads that callback from State instead of keeping the first one.
 */
public final class PlayerScreenKt$VideoItem$4$1$listener$1 implements Player.Listener {
    final State<Function0<Unit>> onTerminadoActual;
    final String url;

    PlayerScreenKt$VideoItem$4$1$listener$1(State<? extends Function0<Unit>> onTerminadoActual, String url) {
        this.onTerminadoActual = (State<Function0<Unit>>) (State) onTerminadoActual;
        this.url = url;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // 4 = Player.STATE_ENDED
        if (playbackState == 4) {
            // Reading through State means that if the callback is swapped after the player is
            // built, the newest one still runs.
            PlayerScreenKt.VideoItem$lambda$26(onTerminadoActual).invoke();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        Log.e("VideoItem", "Error reproduciendo " + url, (Throwable) error);
        // An error is treated like the video ending, so the playlist keeps advancing instead of
        // stalling on a bad URL.
        PlayerScreenKt.VideoItem$lambda$26(onTerminadoActual).invoke();
    }
}
