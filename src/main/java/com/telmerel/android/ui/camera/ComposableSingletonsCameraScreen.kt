package com.telmerel.android.ui.camera

import androidx.compose.runtime.Composable
import com.telmerel.android.R
import d0.v1_2
import e8.f_2
import n3.m1_2
import n3.x_2
import nd.d_2
import q2.b
import t3.b0_2
import t3.e_2
import t3.k
import t3.l_2
import t3.o_2
import t3.t_2
import t3.v_2
import w7.U

/**
 * Holding each composable lambda in this object shares one instance across every call site and
 * recomposition.
 */
internal object `ComposableSingletons$CameraScreenKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
                b(
                    imageVector = f_2.o(),
                    contentDescription = U(R.string.close),
                    tint = x_2.e,
                )
            }

    internal val `lambda-2`: @Composable () -> Unit = {
                b(
                    imageVector = d_2.y(),
                    contentDescription = U(R.string.settings),
                    tint = x_2.e,
                )
            }

    /**
     * Only this icon is assembled here. The close and settings icons come from calls to f_2.o()
     * and d_2.y().
     */
    internal val `lambda-3`: @Composable () -> Unit = {
                // The camera switch icon is built on first use and cached in its holder field
                var cameraswitch = ig.d_2.e
                if (cameraswitch == null) {
                    // The name and the 24-unit sizes are fixed here. Every coordinate that follows
                    // stays within 0 to 24.
                    val builder = e_2("Filled.Cameraswitch", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val black = x_2.b
                    // Each of the three paths gets its own m1_2 fill, all built from the same
                    // black value.
                    val lensFill = m1_2(black)
                    val lensPath = v1_2()
                    lensPath.k(16.0f, 7.0f)
                    lensPath.h(-1.0f)
                    lensPath.j(-1.0f, -1.0f)
                    lensPath.h(-4.0f)
                    lensPath.i(9.0f, 7.0f)
                    lensPath.g(8.0f)
                    lensPath.c(6.9f, 7.0f, 6.0f, 7.9f, 6.0f, 9.0f)
                    lensPath.p(6.0f)
                    lensPath.d(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                    lensPath.h(8.0f)
                    lensPath.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    lensPath.o(9.0f)
                    lensPath.c(18.0f, 7.9f, 17.1f, 7.0f, 16.0f, 7.0f)
                    lensPath.a()
                    lensPath.k(12.0f, 14.0f)
                    lensPath.d(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                    lensPath.d(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f)
                    lensPath.m(2.0f, 0.9f, 2.0f, 2.0f)
                    lensPath.c(14.0f, 13.1f, 13.1f, 14.0f, 12.0f, 14.0f)
                    lensPath.a()
                    e_2.a(builder, lensPath.a, 0, lensFill)
                    val upperArrowFill = m1_2(black)
                    val upperArrow = ArrayList<Any>(32)
                    upperArrow.add(o_2(8.57f, 0.51f))
                    upperArrow.add(v_2(4.48f, 4.48f))
                    upperArrow.add(b0_2(2.04f))
                    upperArrow.add(t_2(4.72f, 0.47f, 8.48f, 4.23f, 8.95f, 8.95f))
                    upperArrow.add(t_2(0.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f))
                    upperArrow.add(l_2(23.34f, 3.02f, 15.49f, -1.59f, 8.57f, 0.51f))
                    // This one closing element ends both arrow paths.
                    val closePath = k.c
                    upperArrow.add(closePath)
                    e_2.a(builder, upperArrow, 0, upperArrowFill)
                    val lowerArrowFill = m1_2(black)
                    val lowerArrow = ArrayList<Any>(32)
                    lowerArrow.add(o_2(10.95f, 21.96f))
                    lowerArrow.add(l_2(6.23f, 21.49f, 2.47f, 17.73f, 2.0f, 13.01f))
                    lowerArrow.add(t_2(0.0f, 0.0f, -2.0f, 0.0f, -2.0f, 0.0f))
                    lowerArrow.add(t_2(0.66f, 7.97f, 8.51f, 12.58f, 15.43f, 10.48f))
                    lowerArrow.add(v_2(-4.48f, -4.48f))
                    lowerArrow.add(b0_2(21.96f))
                    lowerArrow.add(closePath)
                    e_2.a(builder, lowerArrow, 0, lowerArrowFill)
                    // The holder is written only after all three paths are added, so a partly
                    // built icon is never stored in the holder field.
                    cameraswitch = builder.b()
                    ig.d_2.e = cameraswitch
                }
                b(
                    imageVector = cameraswitch,
                    contentDescription = U(R.string.switch_camera),
                    tint = x_2.e,
                )
            }
}
