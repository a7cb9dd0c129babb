package com.zennerex.tv.ui.player;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import com.zennerex.tv.data.model.ContenidoItem;
import com.zennerex.tv.data.model.ModoAjuste;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KFunction;

/**
 * Draws the item at the index chosen by the animated content. It reads items, pase and ModoAjuste
 * from the captured state, which is cast to Playing on each call.
 */
final class PlayerScreenKt$PlayerScreen$1$1$2 implements Function4 {
    final PlayerUiState estado;
    final PlayerViewModel viewModel;
    final State<PantallaEstado> pantalla;

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4) {
        invoke((AnimatedContentScope) p1, ((Number) p2).intValue(), (Composer) p3, ((Number) p4).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(AnimatedContentScope scope, int idx, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(scope, "$this$AnimatedContent");
        ComposerKt.sourceInformation(composer, "C124@6381L26,125@6447L18,116@5891L597:PlayerScreen.kt#cknyy2");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1731307805, changed, -1,
                    "com.zennerex.tv.ui.player.PlayerScreen.<anonymous>.<anonymous>.<anonymous> (PlayerScreen.kt:115)");
        }
        // During a transition the index can point past a list that has just shrunk. In that case
        // nothing is drawn and the trace is still closed.
        ContenidoItem contenidoItem = CollectionsKt.getOrNull(((PlayerUiState.Playing) estado).getItems(), idx);
        if (contenidoItem == null) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return;
        }
        // Pase is passed through with the item, so a change in pase changes the arguments given to
        // ItemReproducible even when the index stays the same.
        int pase = ((PlayerUiState.Playing) estado).getPase();
        ModoAjuste modoAjuste = ((PlayerUiState.Playing) estado).getModoAjuste();
        // Brightness and the off flag are read from pantalla inside this block. That way a change
        // to either one recomposes this content.
        boolean apagado = PlayerScreenKt.PlayerScreen$lambda$3(pantalla).getApagado();
        int brillo = PlayerScreenKt.PlayerScreen$lambda$3(pantalla).getBrillo();
        PlayerViewModel playerViewModel = viewModel;
        composer.startReplaceGroup(-765115128);
        ComposerKt.sourceInformation(composer, "CC(remember):PlayerScreen.kt#9igjgp");
        // The reference is rebuilt only when the view model instance changes. Otherwise the
        // remembered one is reused, so the callback argument stays stable across recompositions.
        boolean changed1 = composer.changedInstance(playerViewModel);
        Object remembered = composer.rememberedValue();
        Object urlRef;
        // Empty means this slot has never been filled. The first composition always stores a new
        // reference here.
        if (!changed1 && remembered != Composer.Companion.getEmpty()) {
            urlRef = remembered;
        } else {
            urlRef = (KFunction) new PlayerScreenKt$PlayerScreen$1$1$2$1$1(playerViewModel);
            composer.updateRememberedValue(urlRef);
        }
        KFunction urlFunction = (KFunction) urlRef;
        composer.endReplaceGroup();
        Function1 function1 = (Function1) urlFunction;
        PlayerViewModel playerViewModel2 = viewModel;
        // Same remember pattern as for the URL reference, but with its own group key. The two
        // cached values must not share a slot.
        composer.startReplaceGroup(-765113024);
        ComposerKt.sourceInformation(composer, "CC(remember):PlayerScreen.kt#9igjgp");
        boolean changed2 = composer.changedInstance(playerViewModel2);
        Object remembered2 = composer.rememberedValue();
        Object avanzarRef;
        if (!changed2 && remembered2 != Composer.Companion.getEmpty()) {
            avanzarRef = remembered2;
        } else {
            avanzarRef = (KFunction) new PlayerScreenKt$PlayerScreen$1$1$2$2$1(playerViewModel2);
            composer.updateRememberedValue(avanzarRef);
        }
        KFunction avanzarFunction = (KFunction) avanzarRef;
        composer.endReplaceGroup();
        PlayerScreenKt.ItemReproducible(contenidoItem, pase, modoAjuste, apagado, brillo, function1,
                (Function0) avanzarFunction, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    PlayerScreenKt$PlayerScreen$1$1$2(PlayerUiState estado, PlayerViewModel viewModel, State<PantallaEstado> pantalla) {
        this.estado = estado;
        this.viewModel = viewModel;
        this.pantalla = pantalla;
    }
}
