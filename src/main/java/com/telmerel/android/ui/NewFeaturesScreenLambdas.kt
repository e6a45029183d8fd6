/*
 * Keeps four function values, each made once, when the object is first used, by passing c3.t_2 a
 * fixed integer, a function object and false. lambda_4 wraps NewFeaturesScreenSectionLambda, which
 * passes lambda_3 on as its section content.
 */
package com.telmerel.android.ui

import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

object `ComposableSingletons$NewFeaturesScreenKt` {
    internal val lambda_1: Function2<u2.p_2, Int, Unit> =
        c3.t_2(1631667897, `ComposableSingletons$NewFeaturesScreenKt$1`.INSTANCE, false)
    internal val lambda_2: Function2<u2.p_2, Int, Unit> =
        c3.t_2(1523022361, `ComposableSingletons$NewFeaturesScreenKt$2`.INSTANCE, false)
    internal val lambda_3: Function3<r1.s_2, u2.p_2, Int, Unit> =
        c3.t_2(-593431188, NewFeaturesScreenSettingsLambda, false)
    internal val lambda_4: Function3<r1.t0_2, u2.p_2, Int, Unit> =
        c3.t_2(-1367905272, NewFeaturesScreenSectionLambda, false)
}
