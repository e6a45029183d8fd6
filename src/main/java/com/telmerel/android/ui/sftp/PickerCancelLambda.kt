/*
 * Emits a button whose click runs the onCancel callback passed to the constructor, with its
 * content taken from ComposableSingletons$SFTPDirectoryPickerKt.lambda_2.
 */
package com.telmerel.android.ui.sftp

import kotlin.Unit
import q2.u_2
import u2.p_2
import u2.t_2

/** Button that invokes the cancel callback. */
internal class PickerCancelLambda(
    private val onCancel: () -> Unit,
) : (p_2, Int) -> Unit {
    override fun invoke(composer: p_2, flags: Int) {
        // When the low two bits of flags equal 2 and impl.D() is true, impl.U() is called and
        // nothing is emitted.
        if ((flags and 3) == 2) {
            val impl = composer as t_2
            if (impl.D()) {
                impl.U()
                return
            }
        }
        u_2.h(
            onCancel,
            null,
            false,
            null,
            null,
            `ComposableSingletons$SFTPDirectoryPickerKt`.lambda_2,
            composer,
            1572864,
            62,
        )
    }
}
