/*
 * Shows the share name given at construction as one Text, with a style taken from the current
 * typography composition local.
 */
package com.telmerel.android.ui.smb

import androidx.compose.runtime.Composable
import q2.LocalTypography
import q2.Text
import u2.Composer

/** 共有フォルダ名の表示テキスト。 */
internal class SMBShareTextLambda(
    private val share: String,
) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        Text(
            text = share,
            style = LocalTypography.current.j,
        )
    }
}
