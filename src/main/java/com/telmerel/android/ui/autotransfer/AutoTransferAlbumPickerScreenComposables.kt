/*
 * Holds the album picker's three composable bodies, each wrapped once in a ComposableLambdaImpl
 * with a fixed integer key and false, so every read returns the same wrapper instance.
 */
package com.telmerel.android.ui.autotransfer

import app.ui.composables.ComposableLambdaImpl
import r1.ButtonScope
import u2.Composer

object `ComposableSingletons$AutoTransferAlbumPickerScreenKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> =
            ComposableLambdaImpl(-359062767, AutoTransferAlbumPickerLambda1, false)
    internal val lambda_2: Function2<Composer, Int, Unit> =
            ComposableLambdaImpl(-36129871, AutoTransferAlbumPickerLambda2, false)
    /**
     * The only entry with a ButtonScope receiver, used for the Save label.
     */
    internal val lambda_3: Function3<ButtonScope, Composer, Int, Unit> =
            ComposableLambdaImpl(-838639649, AutoTransferAlbumPickerLambda3, false)
}
