/*
 * Reads the current name through WebDAVDirectoryPicker$lambda$16 and passes it to x5_2.a together
 * with a change handler and lambda14. The handler forwards each new string, with newFolderName, to
 * WebDAVDirectoryPicker$lambda$17, and it is created only when the composer's O() yields o_2.b.
 */
package com.telmerel.android.ui.webdav

import q2.x5_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

/** 新建文件夹对话框中的文件夹名输入内容，输入变化时写回 newFolderName。 */
internal class NewFolderNameLambda(
    private val newFolderName: i1_2,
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
        // The name is read before the remembered-value block, so on every pass that is not
        // skipped, x5_2.a receives the value read on that pass.
        val text = WebDAVDirectoryPickerKt.`WebDAVDirectoryPicker$lambda$16`(newFolderName)
        val composer = p1 as t_2
        composer.a0(-1440679181)
        val delegate = newFolderName
        var remembered = composer.O()
        // The handler captures delegate rather than a string, so a reused instance still writes to
        // the same newFolderName.
        if (remembered === o_2.b) {
            remembered = { s: String -> WebDAVDirectoryPickerKt.`WebDAVDirectoryPicker$lambda$17`(delegate, s) }
            composer.l0(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val function = remembered as (String) -> Unit
        composer.p(false)
        x5_2.a(
            text, function, null, false, false, null,
            WebDAVDirectoryPickerComposableSingletons.lambda14, null, null, false,
            null, null, null, true, 0, 0, null, null, composer, 1572912, 12582912, 8257468
        )
    }
}
