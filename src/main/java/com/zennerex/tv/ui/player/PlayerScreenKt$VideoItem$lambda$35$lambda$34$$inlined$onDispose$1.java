package com.zennerex.tv.ui.player;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * Cleanup for a video's player when it leaves composition.
 */
public final class PlayerScreenKt$VideoItem$lambda$35$lambda$34$$inlined$onDispose$1 implements DisposableEffectResult {
    final ExoPlayer player;
    final PlayerScreenKt$VideoItem$4$1$listener$1 listener;

    public PlayerScreenKt$VideoItem$lambda$35$lambda$34$$inlined$onDispose$1(ExoPlayer player,
            PlayerScreenKt$VideoItem$4$1$listener$1 listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void dispose() {
        // The listener is removed before release, so no end or error event can run onTerminado
        // after disposal.
        player.removeListener((Player.Listener) listener);
        player.release();
    }
}
