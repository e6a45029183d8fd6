/*
 * Renders one directory row for index p2. The name taken from items is shown through
 * DirectoryNameContentLambda inside b3_2.a, with a modifier from c_2.c that carries the click
 * handler made by webDAVDirectoryClickLambda. q2.u_2.g is called after each row. A new handler is
 * built when any f or h check on dir, scope, configManager, context or webdavManager returns true,
 * or when O() yields o_2.b; otherwise the returned value is reused.
 */
package com.telmerel.android.ui.webdav

import android.content.Context
import androidx.compose.foundation.lazy.a_2
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.network.WebDAVManager
import g3.u_2
import kc.e0_2
import q2.b3_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

/** 目录列表中每一项的内容：按下标取出目录名并渲染，点击时交给 webDAVDirectoryClickLambda 处理。 */
class WebDAVDirectoryItemLambda(
	private val items: List<String>,
	private val scope: e0_2,
	private val configManager: WebDAVConfigManager,
	private val context: Context,
	private val webdavManager: WebDAVManager,
	private val currentPath: i1_2,
	private val isLoading: i1_2,
	private val error: i1_2,
	private val directories: i1_2,
) : Function4<a_2, Int, p_2, Int, Unit> {

	override fun invoke(p1: a_2, p2: Int, p3: p_2, p4: Int) {
		// 根据 $changed 位计算参数是否变化
		var changed: Int
		// If the low bits of p4 are 0, bit 4 or bit 2 is set from f(p1); for example, p4 = 0 with
		// f true gives changed = 4.
		if ((p4 and 6) == 0) {
			changed = p4 or (if ((p3 as t_2).f(p1)) 4 else 2)
		} else {
			changed = p4
		}
		// The same applies to p2 in bits 0x30: d(p2) true adds 32, and false adds 16.
		if ((p4 and 0x30) == 0) {
			changed = changed or (if ((p3 as t_2).d(p2)) 32 else 16)
		}
		// For example, changed = 0x92 masks to 146, so shouldCompose is false, while changed =
		// 0x12 masks to 18, so shouldCompose is true.
		val shouldCompose = (changed and 0x93) != 146
		val composer = p3 as t_2
		if (composer.R(changed and 1, shouldCompose)) {
			// items[p2] throws if p2 lies outside the list.
			val dir = items[p2]
			composer.a0(665770493)
			val modifier = u_2.Companion
			composer.a0(-1502536669)
			val inputsChanged = composer.f(dir) or composer.h(scope) or composer.h(configManager) or
				composer.h(context) or composer.h(webdavManager)
			var remembered = composer.O()
			if (inputsChanged || remembered === o_2.b) {
				val onClickLambda = webDAVDirectoryClickLambda(
					dir,
					currentPath,
					scope,
					configManager,
					context,
					webdavManager,
					isLoading,
					error,
					directories,
				)
				composer.l0(onClickLambda)
				remembered = onClickLambda
			}
			@Suppress("UNCHECKED_CAST")
			val onClick = remembered as () -> Unit
			composer.p(false)
			val clickableModifier = androidx.compose.foundation.c_2.c(modifier, false, null, onClick, 15)
			b3_2.a(
				c3.u_2.f(463541032, DirectoryNameContentLambda(dir), composer),
				clickableModifier,
				null,
				WebDAVDirectoryPickerComposableSingletons.lambda9,
				null,
				null,
				0.0f,
				0.0f,
				composer,
				24582,
				492,
			)
			q2.u_2.g(null, 0.0f, 0L, composer, 0, 7)
			composer.p(false)
			return
		}
		composer.U()
	}
}
