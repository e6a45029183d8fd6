package com.telmerel.android.ui.components

/**
 * Content drawn with default parameters from a shared component instance.
 */
internal object `ComposableSingletons$MediaViewerScreenKt$6` : (u2.p_2, Int) -> Unit {
    override fun invoke(composer: u2.p_2, changed: Int) {
        // Nothing changed: skip when the composer allows it
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // Only composer and the final flag value carry data here, and every other argument is null
        // or zero.
        q2.x_2.a.a(null, 0.0f, 0.0f, null, 0L, composer, 196608)
    }
}
