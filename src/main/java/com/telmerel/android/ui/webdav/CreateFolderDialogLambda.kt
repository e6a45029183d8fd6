/*
 * Passes u_2.o a zero-argument handler that calls WebDAVDirectoryPicker$lambda$14 with
 * showCreateFolderDialog and false, along with lambda12 from
 * WebDAVDirectoryPickerComposableSingletons; the handler is built only when the composer's O()
 * yields o_2.b.
 */
package com.telmerel.android.ui.webdav

import q2.u_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

/** 新建文件夹对话框中的可组合内容：传入的回调把 showCreateFolderDialog 置为 false。 */
internal class CreateFolderDialogLambda(
    private val showCreateFolderDialog: i1_2,
) : Function2<p_2, Int, Unit> {

    override fun invoke(p1: p_2, p2: Int) {
        // 参数未变化且可跳过时直接跳过重组
        if ((p2 and 3) == 2) {
            val skipComposer = p1 as t_2
            if (skipComposer.D()) {
                skipComposer.U()
                return
            }
        }
        val composer = p1 as t_2
        composer.a0(-1440654689)
        val delegate = showCreateFolderDialog
        var remembered = composer.O()
        // A new handler is made and handed to l0 only when O() returns the o_2.b marker; otherwise
        // the value O() returned is reused as is.
        if (remembered === o_2.b) {
            remembered = { WebDAVDirectoryPickerKt.`WebDAVDirectoryPicker$lambda$14`(delegate, false) }
            composer.l0(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val function0 = remembered as () -> Unit
        composer.p(false)
        u_2.o(
            function0, null, false, null, null, null,
            WebDAVDirectoryPickerComposableSingletons.lambda12, composer, 805306374, 510
        )
    }
}
