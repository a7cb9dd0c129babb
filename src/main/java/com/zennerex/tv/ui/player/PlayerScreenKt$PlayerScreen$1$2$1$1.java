package com.zennerex.tv.ui.player;

import com.zennerex.tv.data.model.MediaRefDto;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Bound reference to urlWidget on one view model. It resolves a widget's media reference to a URL
 * string.
 */
final class PlayerScreenKt$PlayerScreen$1$2$1$1 extends FunctionReferenceImpl implements Function1 {
    @Override
    public Object invoke(Object p1) {
        return invoke((MediaRefDto) p1);
    }

    public final String invoke(MediaRefDto p0) {
        // A null media reference fails here and is never passed on to the view model.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return ((PlayerViewModel) receiver).urlWidget(p0);
    }

    PlayerScreenKt$PlayerScreen$1$2$1$1(Object receiver) {
        super(1, receiver, PlayerViewModel.class, "urlWidget",
                "urlWidget(Lcom/zennerex/tv/data/model/MediaRefDto;)Ljava/lang/String;", 0);
    }
}
