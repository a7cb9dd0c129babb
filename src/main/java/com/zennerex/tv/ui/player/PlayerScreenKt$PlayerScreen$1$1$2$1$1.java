package com.zennerex.tv.ui.player;

import com.zennerex.tv.data.model.ContenidoItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Bound reference to urlReproducible on one view model. It turns a content item into the string
 * passed on as its playable URL.
 */
final class PlayerScreenKt$PlayerScreen$1$1$2$1$1 extends FunctionReferenceImpl implements Function1 {
    @Override
    public Object invoke(Object p1) {
        return invoke((ContenidoItem) p1);
    }

    public final String invoke(ContenidoItem p0) {
        // A null item fails here, before the view model is ever reached.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return ((PlayerViewModel) receiver).urlReproducible(p0);
    }

    PlayerScreenKt$PlayerScreen$1$1$2$1$1(Object receiver) {
        super(1, receiver, PlayerViewModel.class, "urlReproducible",
                "urlReproducible(Lcom/zennerex/tv/data/model/ContenidoItem;)Ljava/lang/String;", 0);
    }
}
