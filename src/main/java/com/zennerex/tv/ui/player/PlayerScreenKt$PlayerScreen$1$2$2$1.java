package com.zennerex.tv.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound reference to avanzarPagina on one view model. It is used as the callback that moves to the
 * next page.
 */
final class PlayerScreenKt$PlayerScreen$1$2$2$1 extends FunctionReferenceImpl implements Function0 {
    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        ((PlayerViewModel) receiver).avanzarPagina();
    }

    PlayerScreenKt$PlayerScreen$1$2$2$1(Object receiver) {
        super(0, receiver, PlayerViewModel.class, "avanzarPagina", "avanzarPagina()V", 0);
    }
}
