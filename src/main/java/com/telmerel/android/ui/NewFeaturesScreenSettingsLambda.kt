/*
 * Fills the body of a settings section with nine rows, one per feature string pair, separated by
 * eight identical q2.u_2.g divider calls. Every row goes through SettingsItem_NpZTi58 with the
 * same trailing arguments. Only the title and description strings, the icon and the chosen member
 * of q2.u_2.u(p) vary from row to row. Seven icons come from getters; the Wi-Fi Direct and Google
 * Cloud icons are built here from path data on first use and kept in fields of ig.d_2. Those two
 * fields are shared state, read and written by every invocation. Rows appear in the order of the
 * calls, so moving a block reorders the list.
 */
package com.telmerel.android.ui

import com.telmerel.android.R
import com.telmerel.android.ui.components.SettingsItem_NpZTi58
import kotlin.jvm.functions.Function3

internal object NewFeaturesScreenSettingsLambda : Function3<r1.s_2, u2.p_2, Int, Unit> {
    override fun invoke(`$this$SettingsSection`: r1.s_2, p: u2.p_2, i: Int) {
        // The mask 0x11 keeps bits 1 and 16, and the test needs only 16. With i = 16 the rows are
        // skipped when D() is true; with i = 17 or i = 0 the test fails and all rows are emitted.
        if ((i and 0x11) == 16 && (p as u2.t_2).D()) {
            p.U()
        } else {
            // The fixed tail is null, a member of q2.u_2.u(p), false, false, null, the composer,
            // 0x180000 and 0xA8. It is repeated on all nine rows, so a change to the flags must be
            // made on each call.
            SettingsItem_NpZTi58(
                w7.r_2.U(p, R.string.feature_auto_transfer_title),
                w7.r_2.U(p, R.string.feature_auto_transfer_desc),
                nd.d_2.s(),
                null,
                q2.u_2.u(p).a,
                false,
                false,
                null,
                p,
                0x180000,
                0xA8,
            )
            // These three values are shared by every divider below. Changing v14 or thickness here
            // changes all eight dividers at once.
            val modifier = g3.u_2.Companion
            val v14 = 16.0f
            val thickness = 0.5f
            // Each divider passes 54 and 0 as its final arguments. The colour comes from member B
            // of q2.u_2.u(p), which is re-read on every call rather than kept in a local.
            q2.u_2.g(
                androidx.compose.foundation.layout.a_2.m(
                    modifier,
                    v14,
                    0.0f,
                    2,
                ),
                thickness,
                q2.u_2.u(p).B,
                p,
                54,
                0,
            )
            // The webdav row and the TLS row use member j of q2.u_2.u(p). The other rows use a or
            // f.
            SettingsItem_NpZTi58(
                w7.r_2.U(p, R.string.feature_webdav_title),
                w7.r_2.U(p, R.string.feature_webdav_desc),
                e8.f_2.t(),
                null,
                q2.u_2.u(p).j,
                false,
                false,
                null,
                p,
                0x180000,
                0xA8,
            )
            q2.u_2.g(
                androidx.compose.foundation.layout.a_2.m(modifier, v14, 0.0f, 2),
                thickness,
                q2.u_2.u(p).B,
                p,
                54,
                0,
            )
            SettingsItem_NpZTi58(
                w7.r_2.U(p, R.string.feature_big_screen_title),
                w7.r_2.U(p, R.string.feature_big_screen_desc),
                nd.d_2.B(),
                null,
                q2.u_2.u(p).a,
                false,
                false,
                null,
                p,
                0x180000,
                0xA8,
            )
            q2.u_2.g(
                androidx.compose.foundation.layout.a_2.m(modifier, v14, 0.0f, 2),
                thickness,
                q2.u_2.u(p).B,
                p,
                54,
                0,
            )
            SettingsItem_NpZTi58(
                w7.r_2.U(p, R.string.feature_instant_camera_title),
                w7.r_2.U(p, R.string.feature_instant_camera_desc),
                g0.h_2.s(),
                null,
                q2.u_2.u(p).f,
                false,
                false,
                null,
                p,
                0x180000,
                0xA8,
            )
            q2.u_2.g(
                androidx.compose.foundation.layout.a_2.m(modifier, v14, 0.0f, 2),
                thickness,
                q2.u_2.u(p).B,
                p,
                54,
                0,
            )
            SettingsItem_NpZTi58(
                w7.r_2.U(p, R.string.feature_network_sharing_title),
                w7.r_2.U(p, R.string.feature_network_sharing_desc_new),
                b0.c_2.A(),
                null,
                q2.u_2.u(p).a,
                false,
                false,
                null,
                p,
                0x180000,
                0xA8,
            )
            q2.u_2.g(
                androidx.compose.foundation.layout.a_2.m(modifier, v14, 0.0f, 2),
                thickness,
                q2.u_2.u(p).B,
                p,
                54,
                0,
            )
            // Both strings are read before the icon block, so they are looked up on every
            // invocation whether or not the icon still has to be built.
            val wifiDirectTitle = w7.r_2.U(p, R.string.feature_wifi_direct_title)
            val wifiDirectDesc = w7.r_2.U(p, R.string.feature_wifi_direct_desc)
            // Filled.SettingsInputAntenna icon, built once and cached
            var antennaIcon = ig.d_2.l
            if (antennaIcon == null) {
                // The builder is given the icon name, four 24.0f sizes, 0L, 0, false and 96. All
                // path coordinates below lie within that 24 by 24 box.
                val builder = t3.e_2("Filled.SettingsInputAntenna", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fill = n3.m1_2(n3.x_2.b)
                val path = k2.i_2.g(n3.q1_2.Companion, 12.0f, 5.0f)
                path.d(-3.87f, 0.0f, -7.0f, 3.13f, -7.0f, 7.0f)
                path.h(2.0f)
                path.d(0.0f, -2.76f, 2.24f, -5.0f, 5.0f, -5.0f)
                path.m(5.0f, 2.24f, 5.0f, 5.0f)
                path.h(2.0f)
                path.d(0.0f, -3.87f, -3.13f, -7.0f, -7.0f, -7.0f)
                path.a()
                path.k(13.0f, 14.29f)
                path.d(0.88f, -0.39f, 1.5f, -1.26f, 1.5f, -2.29f)
                path.d(0.0f, -1.38f, -1.12f, -2.5f, -2.5f, -2.5f)
                path.l(9.5f, 10.62f, 9.5f, 12.0f)
                path.d(0.0f, 1.02f, 0.62f, 1.9f, 1.5f, 2.29f)
                path.p(3.3f)
                path.i(7.59f, 21.0f)
                path.i(9.0f, 22.41f)
                path.j(3.0f, -3.0f)
                path.j(3.0f, 3.0f)
                path.i(16.41f, 21.0f)
                path.i(13.0f, 17.59f)
                path.p(-3.3f)
                path.a()
                path.k(12.0f, 1.0f)
                path.c(5.93f, 1.0f, 1.0f, 5.93f, 1.0f, 12.0f)
                path.h(2.0f)
                path.d(0.0f, -4.97f, 4.03f, -9.0f, 9.0f, -9.0f)
                path.m(9.0f, 4.03f, 9.0f, 9.0f)
                path.h(2.0f)
                path.d(0.0f, -6.07f, -4.93f, -11.0f, -11.0f, -11.0f)
                path.a()
                // The finished path is attached with fill, made from n3.x_2.b. Only after that
                // does builder.b() yield the value that is cached and shown.
                t3.e_2.a(builder, path.a, 0, fill)
                antennaIcon = builder.b()
                ig.d_2.l = antennaIcon
            }
            SettingsItem_NpZTi58(
                wifiDirectTitle,
                wifiDirectDesc,
                antennaIcon,
                null,
                q2.u_2.u(p).f,
                false,
                false,
                null,
                p,
                0x180000,
                0xA8,
            )
            q2.u_2.g(
                androidx.compose.foundation.layout.a_2.m(modifier, v14, 0.0f, 2),
                thickness,
                q2.u_2.u(p).B,
                p,
                54,
                0,
            )
            val googleCloudTitle = w7.r_2.U(p, R.string.feature_google_cloud_title)
            val googleCloudDesc = w7.r_2.U(p, R.string.feature_google_cloud_desc)
            // Filled.CloudSync icon, built once and cached
            var cloudSyncIcon = ig.d_2.f
            // Same build-once pattern as the antenna icon, but cached in ig.d_2.f. Clearing either
            // field makes the next invocation rebuild that icon from its path data.
            if (cloudSyncIcon == null) {
                val builder = t3.e_2("Filled.CloudSync", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fill = n3.m1_2(n3.x_2.b)
                val path = k2.i_2.g(n3.q1_2.Companion, 21.5f, 14.98f)
                path.d(-0.02f, 0.0f, -0.03f, 0.0f, -0.05f, 0.01f)
                path.c(21.2f, 13.3f, 19.76f, 12.0f, 18.0f, 12.0f)
                path.d(-1.4f, 0.0f, -2.6f, 0.83f, -3.16f, 2.02f)
                path.c(13.26f, 14.1f, 12.0f, 15.4f, 12.0f, 17.0f)
                path.d(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f)
                path.j(6.5f, -0.02f)
                path.d(1.38f, 0.0f, 2.5f, -1.12f, 2.5f, -2.5f)
                path.l(22.88f, 14.98f, 21.5f, 14.98f)
                path.a()
                path.k(10.0f, 4.26f)
                path.p(2.09f)
                path.c(7.67f, 7.18f, 6.0f, 9.39f, 6.0f, 12.0f)
                path.d(0.0f, 1.77f, 0.78f, 3.34f, 2.0f, 4.44f)
                path.o(14.0f)
                path.h(2.0f)
                path.p(6.0f)
                path.g(4.0f)
                path.p(-2.0f)
                path.h(2.73f)
                path.c(5.06f, 16.54f, 4.0f, 14.4f, 4.0f, 12.0f)
                path.c(4.0f, 8.27f, 6.55f, 5.15f, 10.0f, 4.26f)
                path.a()
                path.k(20.0f, 6.0f)
                path.h(-2.73f)
                path.d(1.43f, 1.26f, 2.41f, 3.01f, 2.66f, 5.0f)
                path.j(-2.02f, 0.0f)
                path.c(17.68f, 9.64f, 16.98f, 8.45f, 16.0f, 7.56f)
                path.o(10.0f)
                path.h(-2.0f)
                path.o(4.0f)
                path.h(6.0f)
                path.o(6.0f)
                path.a()
                t3.e_2.a(builder, path.a, 0, fill)
                cloudSyncIcon = builder.b()
                ig.d_2.f = cloudSyncIcon
            }
            // Uses the icon from the cache check above, so this row receives the same value on
            // every call after the first.
            SettingsItem_NpZTi58(
                googleCloudTitle,
                googleCloudDesc,
                cloudSyncIcon,
                null,
                q2.u_2.u(p).a,
                false,
                false,
                null,
                p,
                0x180000,
                0xA8,
            )
            q2.u_2.g(
                androidx.compose.foundation.layout.a_2.m(modifier, v14, 0.0f, 2),
                thickness,
                q2.u_2.u(p).B,
                p,
                54,
                0,
            )
            SettingsItem_NpZTi58(
                w7.r_2.U(p, R.string.feature_share_sheet_title),
                w7.r_2.U(p, R.string.feature_share_sheet_desc),
                w7.r_2.E(),
                null,
                q2.u_2.u(p).f,
                false,
                false,
                null,
                p,
                0x180000,
                0xA8,
            )
            q2.u_2.g(
                androidx.compose.foundation.layout.a_2.m(modifier, v14, 0.0f, 2),
                thickness,
                q2.u_2.u(p).B,
                p,
                54,
                0,
            )
            // The last row has no divider after it, so the section body ends on this item.
            SettingsItem_NpZTi58(
                w7.r_2.U(p, R.string.feature_tls_encryption_title),
                w7.r_2.U(p, R.string.feature_tls_encryption_desc),
                g0.h_2.w(),
                null,
                q2.u_2.u(p).j,
                false,
                false,
                null,
                p,
                0x180000,
                0xA8,
            )
        }
    }
}
