package com.telmerel.android.ui.components

import r1.c1_2

// Compose lambda cache for Compose content
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$FileSendBottomSheetKt` {
    // Compose lambda cache for Compose content
    internal val lambda_1: (u2.p_2, Int) -> Unit =
        c3.t_2(-1389304830, `ComposableSingletons$FileSendBottomSheetKt$1`, false) as (u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_2: (c1_2, u2.p_2, Int) -> Unit =
        c3.t_2(-1206164765, `ComposableSingletons$FileSendBottomSheetKt$10`, false) as (c1_2, u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_3: (u2.p_2, Int) -> Unit =
        c3.t_2(1244355198, `ComposableSingletons$FileSendBottomSheetKt$11`, false) as (u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_4: (u2.p_2, Int) -> Unit =
        c3.t_2(2109255996, `ComposableSingletons$FileSendBottomSheetKt$12`, false) as (u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_5: (u2.p_2, Int) -> Unit =
        c3.t_2(-360457243, `ComposableSingletons$FileSendBottomSheetKt$13`, false) as (u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_6: (c1_2, u2.p_2, Int) -> Unit =
        c3.t_2(-224246883, `ComposableSingletons$FileSendBottomSheetKt$14`, false) as (c1_2, u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_7: (c1_2, u2.p_2, Int) -> Unit =
        c3.t_2(381527899, `ComposableSingletons$FileSendBottomSheetKt$15`, false) as (c1_2, u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_8: (u2.p_2, Int) -> Unit =
        c3.t_2(1689134134, `ComposableSingletons$FileSendBottomSheetKt$16`, false) as (u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_9: (u2.p_2, Int) -> Unit =
        c3.t_2(1992021525, `ComposableSingletons$FileSendBottomSheetKt$17`, false) as (u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_10: (c1_2, u2.p_2, Int) -> Unit =
        c3.t_2(741315934, `ComposableSingletons$FileSendBottomSheetKt$2`, false) as (c1_2, u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_11: (c1_2, u2.p_2, Int) -> Unit =
        c3.t_2(1347090716, `ComposableSingletons$FileSendBottomSheetKt$3`, false) as (c1_2, u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_12: (u2.p_2, Int) -> Unit =
        c3.t_2(-1640270345, `ComposableSingletons$FileSendBottomSheetKt$4`, false) as (u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_13: (u2.p_2, Int) -> Unit =
        c3.t_2(-1337382954, `ComposableSingletons$FileSendBottomSheetKt$5`, false) as (u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_14: (c1_2, u2.p_2, Int) -> Unit =
        c3.t_2(-1982313763, `ComposableSingletons$FileSendBottomSheetKt$6`, false) as (c1_2, u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_15: (u2.p_2, Int) -> Unit =
        c3.t_2(-674707528, `ComposableSingletons$FileSendBottomSheetKt$7`, false) as (u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_16: (u2.p_2, Int) -> Unit =
        c3.t_2(-1182867193, `ComposableSingletons$FileSendBottomSheetKt$8`, false) as (u2.p_2, Int) -> Unit

    // Compose lambda cache for Compose content
    internal val lambda_17: (u2.p_2, Int) -> Unit =
        c3.t_2(646339144, `ComposableSingletons$FileSendBottomSheetKt$9`, false) as (u2.p_2, Int) -> Unit
}
