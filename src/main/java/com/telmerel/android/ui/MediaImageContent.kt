/*
 * Draws one item's image by passing the item's uri (null when the item is null), the loader from
 * AppImageLoader.get and a fill modifier to k8.s_2.b. A dirty mask is built from changed first, to
 * decide whether anything is drawn.
 */
package com.telmerel.android.ui

import android.content.Context
import com.telmerel.android.util.AppImageLoader
import com.telmerel.android.viewmodels.MediaItem
import u2.p_2
import u2.t_2

// Shows the image of a media item, or an empty image when there is no item.
internal class MediaImageContent(
    private val context: Context
) : Function3<MediaItem?, p_2, Int, Unit> {

    override fun invoke(item: MediaItem?, composer: p_2, changed: Int) {
        var dirty = changed
        // When the caller left bits 6 at zero, the item is compared with f or with h, depending on
        // bit 8. Then 4 is added if it changed, or 2 if it did not.
        if ((changed and 6) == 0) {
            val itemChanged = if ((changed and 8) == 0) (composer as t_2).f(item) else (composer as t_2).h(item)
            dirty = changed or (if (itemChanged) 4 else 2)
        }
        // Example: changed 0x10 with an unchanged item gives dirty 0x12, which masks to 18, so D()
        // is consulted. A changed item gives 0x14, which never matches, so the image is drawn.
        if ((dirty and 0x13) == 18) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }

        val uri = item?.uri

        val imageLoader = AppImageLoader.get(context)

        k8.s_2.b(
            uri, null, imageLoader,
            androidx.compose.foundation.layout.c_2.d(g3.u_2.Companion, 1.0f),
            null, null, null, e4.n_2.c, 0.0f, null, 0, composer, 12586032, 0, 1904
        )
    }
}
