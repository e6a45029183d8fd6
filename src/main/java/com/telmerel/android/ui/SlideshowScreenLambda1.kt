/*
 * Holds one stateless lambda body. Unless the changed-flag guard lets the composer skip, it passes
 * an icon from e8.f_2.o(), the close string resolved through w7.r_2.U, and the fixed color x_2.e
 * to p2_2.b.
 */
package com.telmerel.android.ui

import com.telmerel.android.R
import n3.x_2
import q2.p2_2

/**
 * 슬라이드쇼 화면 단일 항목 저장소 Lambda-1 (ComposableSingletons-SlideshowScreenKt-lambda-1).
 */
internal class `ComposableSingletons$SlideshowScreenKt$1` : Function2<u2.p_2, Int, Unit> {
    override fun invoke(composer: u2.p_2, changed: Int) {
        // 재구성이 필요 없으면 건너뜁니다.
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        val icon = e8.f_2.o()
        val description = w7.r_2.U(composer, R.string.close)
        // Unlike the settings icon bodies, this tint is the fixed x_2.e and is not read from the
        // composer, and 32 is passed to c_2.m.
        val tint = x_2.e
        p2_2.b(icon, description, androidx.compose.foundation.layout.c_2.m(g3.u_2.Companion, 32), tint, composer, 3456, 0)
    }

    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$SlideshowScreenKt$1`()
    }
}
