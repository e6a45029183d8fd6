/*
 * Holds the history screen's seven composable bodies as singletons, each wrapped once in a
 * ComposableLambdaImpl with a fixed integer key and false. Every read returns the same wrapper
 * instance.
 */
package com.telmerel.android.ui.autotransfer

import app.ui.composables.ComposableLambdaImpl
import r1.ButtonScope
import u2.Composer

object `ComposableSingletons$AutoTransferHistoryScreenKt` {
    /**
     * The title, back icon and clear-history icon bodies take only composer and changed.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
            ComposableLambdaImpl(1062711125, AutoTransferHistoryLambda1, false)
    internal val lambda_2: Function2<Composer, Int, Unit> =
            ComposableLambdaImpl(1652733941, AutoTransferHistoryLambda2, false)
    internal val lambda_3: Function2<Composer, Int, Unit> =
            ComposableLambdaImpl(847907175, AutoTransferHistoryLambda3, false)
    /**
     * lambda_4 and lambda_5 carry a ButtonScope receiver, for the clear and cancel labels.
     */
    internal val lambda_4: Function3<ButtonScope, Composer, Int, Unit> =
            ComposableLambdaImpl(1200726226, AutoTransferHistoryLambda4, false)
    internal val lambda_5: Function3<ButtonScope, Composer, Int, Unit> =
            ComposableLambdaImpl(-1588028447, AutoTransferHistoryLambda5, false)
    /**
     * The title and message texts of the clear-history prompt.
     */
    internal val lambda_6: Function2<Composer, Int, Unit> =
            ComposableLambdaImpl(1050832614, AutoTransferHistoryLambda6, false)
    internal val lambda_7: Function2<Composer, Int, Unit> =
            ComposableLambdaImpl(1223246695, AutoTransferHistoryLambda7, false)
}
