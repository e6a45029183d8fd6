/*
 * Draws the clear-history icon, labelled by the localized history_clear_desc string, building its
 * vector from path commands on first use. The result is stored on Icons and reused afterwards. It
 * is wrapped as lambda_3 of the history singleton holder.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import d0.PathBuilder
import g0.Icons
import n3.Color
import n3.SolidColor
import q2.IconKt
import t3.ImageVector
import t3.ImageVectorBuilder
import t3.VectorPaths
import u2.Composer
import u2.ComposerImpl
import w7.StringResources

internal object AutoTransferHistoryLambda3 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        // The clear-history vector is built once and cached on Icons.
        var imageVector: ImageVector? = Icons.deleteSweepIcon
        // Only a call that finds the cache null builds the vector; later calls go straight to the
        // Icon call.
        if (imageVector == null) {
            // The four 24.0f values give a 24-by-24 square, the frame that all the coordinates
            // below fit within.
            val builder = ImageVectorBuilder("Filled.DeleteSweep", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val emptyPath = VectorPaths.emptyPath
            val black = Color.black
            val fill = SolidColor(black)
            val pathBuilder = PathBuilder()
            // First of three 2-unit-tall bars starting at x 15: this one spans x 15 to 19 and y 16
            // to 18.
            pathBuilder.moveTo(15.0f, 16.0f)
            pathBuilder.horizontalLineToRelative(4.0f)
            pathBuilder.verticalLineToRelative(2.0f)
            pathBuilder.horizontalLineToRelative(-4.0f)
            pathBuilder.close()
            // Widest bar, x 15 to 22 and y 8 to 10.
            pathBuilder.moveTo(15.0f, 8.0f)
            pathBuilder.horizontalLineToRelative(7.0f)
            pathBuilder.verticalLineToRelative(2.0f)
            pathBuilder.horizontalLineToRelative(-7.0f)
            pathBuilder.close()
            // Middle bar, x 15 to 21 and y 12 to 14.
            pathBuilder.moveTo(15.0f, 12.0f)
            pathBuilder.horizontalLineToRelative(6.0f)
            pathBuilder.verticalLineToRelative(2.0f)
            pathBuilder.horizontalLineToRelative(-6.0f)
            pathBuilder.close()
            // Bin body: a curve from (3,18) ends at (5,20), a line runs to (11,20), a curve ends
            // at (13,18), then lines run up to (13,8), across to (3,8) and down 10 to (3,18),
            // giving a box with rounded bottom corners.
            pathBuilder.moveTo(3.0f, 18.0f)
            pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            pathBuilder.horizontalLineToRelative(6.0f)
            pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            pathBuilder.lineTo(13.0f, 8.0f)
            pathBuilder.lineTo(3.0f, 8.0f)
            pathBuilder.verticalLineToRelative(10.0f)
            pathBuilder.close()
            // Lid: from (14,5) the path goes to (11,5), (10,4), (6,4), (5,5), (2,5), down to
            // (2,7), then right 12 to (14,7), and close returns to (14,5).
            pathBuilder.moveTo(14.0f, 5.0f)
            pathBuilder.horizontalLineToRelative(-3.0f)
            pathBuilder.lineToRelative(-1.0f, -1.0f)
            pathBuilder.lineTo(6.0f, 4.0f)
            pathBuilder.lineTo(5.0f, 5.0f)
            pathBuilder.lineTo(2.0f, 5.0f)
            pathBuilder.verticalLineToRelative(2.0f)
            pathBuilder.horizontalLineToRelative(12.0f)
            pathBuilder.close()
            // All five subpaths share one node list, filled solid black.
            ImageVectorBuilder.addPath(builder, pathBuilder.nodes, 0, fill)
            imageVector = builder.build()
            // Caching here is what makes the null check above skip rebuilding.
            Icons.deleteSweepIcon = imageVector
        }
        IconKt.Icon(imageVector, StringResources.stringResource(composer, R.string.history_clear_desc), null, 0L, composer, 0, 12)
    }
}
