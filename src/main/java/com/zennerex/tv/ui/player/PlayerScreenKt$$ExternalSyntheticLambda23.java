package com.zennerex.tv.ui.player;

import androidx.compose.runtime.Composer;

import com.zennerex.tv.data.model.ContenidoItem;
import com.zennerex.tv.data.model.ModoAjuste;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Captures every argument of one item call so Compose can rerun it on its own. The rerun uses the
 * same values and the same changed flags that the first call received.
 */
public final class PlayerScreenKt$$ExternalSyntheticLambda23 implements Function2 {
    public final ContenidoItem item;
    public final int pase;
    public final ModoAjuste modoAjuste;
    public final boolean apagado;
    public final int brillo;
    public final Function1 urlDe;
    public final Function0 onTerminado;
    public final int changed;

    public PlayerScreenKt$$ExternalSyntheticLambda23(ContenidoItem item, int pase, ModoAjuste modoAjuste,
            boolean apagado, int brillo, Function1 urlDe, Function0 onTerminado, int changed) {
        this.item = item;
        this.pase = pase;
        this.modoAjuste = modoAjuste;
        this.apagado = apagado;
        this.brillo = brillo;
        this.urlDe = urlDe;
        this.onTerminado = onTerminado;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        // The force argument comes from the runtime on recomposition. Each captured value goes
        // back unchanged.
        return PlayerScreenKt.$r8$lambda$sTUAiKE3gReFqtYgiBpWR5kYcD4(item, pase, modoAjuste, apagado, brillo, urlDe,
                onTerminado, changed, (Composer) composer, (Integer) force);
    }
}
