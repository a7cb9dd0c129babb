package com.zennerex.tv.ui.player;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * Cleanup for a widget video's player: it is released when the widget leaves composition. No
 * listener is attached here, so there is none to remove.
 */
public final class PlayerScreenKt$WidgetVideo$lambda$57$lambda$56$$inlined$onDispose$1 implements DisposableEffectResult {
    final ExoPlayer player;

    public PlayerScreenKt$WidgetVideo$lambda$57$lambda$56$$inlined$onDispose$1(ExoPlayer player) {
        this.player = player;
    }

    @Override
    public void dispose() {
        player.release();
    }
}
