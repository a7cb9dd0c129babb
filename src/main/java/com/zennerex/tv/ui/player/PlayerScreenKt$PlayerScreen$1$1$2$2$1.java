package com.zennerex.tv.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound reference to avanzar on one view model. It is handed down as the callback for when an item
 * finishes.
 */
final class PlayerScreenKt$PlayerScreen$1$1$2$2$1 extends FunctionReferenceImpl implements Function0 {
    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        ((PlayerViewModel) receiver).avanzar();
    }

    PlayerScreenKt$PlayerScreen$1$1$2$2$1(Object receiver) {
        super(0, receiver, PlayerViewModel.class, "avanzar", "avanzar()V", 0);
    }
}
