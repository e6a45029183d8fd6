package com.telmerel.android.ui.components

import com.telmerel.android.R
import q2.p2_2
import q2.r9_2
import r1.c1_2

/**
 * Compose lambda cache for Compose content
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$IncomingMessageOverlayKt` {
    /**
     * Compose lambda cache for Compose content
     */
    internal val lambda_1: (c1_2, u2.p_2, Int) -> Unit =
        c3.t_2(-1902657897, `ComposableSingletons$IncomingMessageOverlayKt$1`, false) as (c1_2, u2.p_2, Int) -> Unit

    /**
     * Compose lambda cache for Compose content
     */
    internal val lambda_2: (c1_2, u2.p_2, Int) -> Unit =
        c3.t_2(-620037735, `ComposableSingletons$IncomingMessageOverlayKt$2`, false) as (c1_2, u2.p_2, Int) -> Unit
}

/**
 * Button content: icon, spacer and the "copy" label.
 */
internal object `ComposableSingletons$IncomingMessageOverlayKt$1` : (c1_2, u2.p_2, Int) -> Unit {
    /**
     * Lambdas in the singleton cache above draw this content inside a button scope, so buttonScope
     * is never read here.
     */
    override fun invoke(buttonScope: c1_2, composer: u2.p_2, changed: Int) {
        // Nothing changed: skip when the composer allows it
        if ((changed and 0x11) == 16) {
            // Reached only when the change bits report nothing new. D() decides whether skipping
            // is allowed, and U() then skips the whole body.
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // The icon has no content description because the label right after it already names the
        // action.
        p2_2.b(a.a_2.t(), null, null, 0L, composer, 48, 12)
        // 8f of space keeps the icon and the label apart.
        r1.c_2.a(androidx.compose.foundation.layout.c_2.q(g3.u_2.Companion, 8f), composer)
        r9_2.b(
            w7.r_2.U(composer, R.string.incoming_msg_copy), null, 0L, 0L, null, 0L, null, 0L,
            0, false, 0, 0, null, composer, 0, 0, 262142
        )
    }
}

/**
 * Outlined button content: icon, spacer and the "close" label.
 */
internal object `ComposableSingletons$IncomingMessageOverlayKt$2` : (c1_2, u2.p_2, Int) -> Unit {
    override fun invoke(buttonScope: c1_2, composer: u2.p_2, changed: Int) {
        // Nothing changed: skip when the composer allows it
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // This is the same close icon the media viewer uses, so both screens show one glyph.
        p2_2.b(e8.f_2.o(), null, null, 0L, composer, 48, 12)
        r1.c_2.a(androidx.compose.foundation.layout.c_2.q(g3.u_2.Companion, 8f), composer)
        r9_2.b(
            w7.r_2.U(composer, R.string.incoming_msg_close), null, 0L, 0L, null, 0L, null,
            0L, 0, false, 0, 0, null, composer, 0, 0, 262142
        )
    }
}
