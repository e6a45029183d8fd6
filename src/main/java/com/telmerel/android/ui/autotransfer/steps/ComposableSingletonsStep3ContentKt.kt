/*
 * Keeps the content step's fixed labels, icons and a spacer as lambdas held in a singleton object.
 * Most icons take the theme's primary colour as tint, read when they compose. The clock and
 * calendar lambdas share one pattern: read a static field, build the vector from path commands
 * only when that field is null, store the result, then draw it. Later compositions find the field
 * set and skip the path work.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import b0.photoIcon
import com.telmerel.android.R
import d0.PathBuilder
import e8.IconCache
import f0.Icons
import g3.Modifier
import icons.startIcon
import app.text.layout.startPath
import n3.Color
import n3.PathStyle
import n3.SolidColor
import q2.Icon
import q2.LocalAppColors
import q2.Text
import r1.Spacer
import t3.HorizontalToNode
import t3.ImageVectorBuilder
import t3.MoveToNode
import t3.PathClose
import t3.RelativeLineToNode
import t3.RelativeVerticalToNode
import w7.stringResource
import w7.videoIcon

internal object `ComposableSingletons$Step3ContentKt` {
    internal val `lambda-1`: @Composable (() -> Unit) = {
        Text(stringResource(R.string.content_photos))
    }

    internal val `lambda-2`: @Composable (() -> Unit) = {
        Icon(photoIcon(), null, tint = LocalAppColors.current.primary)
    }

    internal val `lambda-3`: @Composable (() -> Unit) = {
        Text(stringResource(R.string.content_videos))
    }

    internal val `lambda-4`: @Composable (() -> Unit) = {
        Icon(videoIcon(), null, tint = LocalAppColors.current.primary)
    }

    internal val `lambda-5`: @Composable (() -> Unit) = {
        Spacer(c_2.q(Modifier, 24f))
    }

    internal val `lambda-6`: @Composable (() -> Unit) = {
        Icon(startIcon(), null, tint = LocalAppColors.current.primary)
    }

    internal val `lambda-7`: @Composable (() -> Unit) = {
        Text(stringResource(R.string.content_start_all))
    }

    internal val `lambda-8`: @Composable (() -> Unit) = {
        Text(stringResource(R.string.content_start_all_desc))
    }

    internal val `lambda-9`: @Composable (() -> Unit) = {
        Text(stringResource(R.string.content_start_now))
    }

    internal val `lambda-10`: @Composable (() -> Unit) = {
        // Clock vector, built on first use and cached
        var icon = IconCache.accessTime
        if (icon == null) {
            // The calendar at 149 uses the same size arguments, and every coordinate below stays
            // inside a 0 to 24 square.
            val builder = ImageVectorBuilder("Filled.AccessTime", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val black = Color.black
            val faceFill = SolidColor(black)
            // The outer edge is a radius-10 circle about (12, 12). It runs from the top (11.99, 2)
            // to the left (2, 12), then by the relative step (9.99, 10) to the bottom (11.99, 22),
            // on to the right (22, 12) and back to the top.
            val face = startPath(PathStyle, 11.99f, 2.0f)
            face.curveTo(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
            face.reflectiveCurveToRelative(4.47f, 10.0f, 9.99f, 10.0f)
            face.curveTo(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f)
            face.reflectiveCurveTo(17.52f, 2.0f, 11.99f, 2.0f)
            face.close()
            // The second subpath is a radius-8 circle about the same centre, forming the face's
            // inner edge. It starts at the bottom (12, 20) and passes (4, 12), (12, 4) and (20,
            // 12) before returning.
            face.moveTo(12.0f, 20.0f)
            face.curveToRelative(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f)
            face.reflectiveCurveToRelative(3.58f, -8.0f, 8.0f, -8.0f)
            face.reflectiveCurveToRelative(8.0f, 3.58f, 8.0f, 8.0f)
            face.reflectiveCurveToRelative(-3.58f, 8.0f, -8.0f, 8.0f)
            face.close()
            ImageVectorBuilder.addPath(builder, face.nodes, 0, faceFill)
            val handsFill = SolidColor(black)
            // The hands are given as raw nodes rather than through a builder. The pen goes (12.5,
            // 7) to (11, 7), then to (11, 13), (16.25, 16.15), (17, 14.92) and (12.5, 12.25), and
            // closes back to the start.
            val hands = ArrayList<Any>(32)
            hands.add(MoveToNode(12.5f, 7.0f))
            hands.add(HorizontalToNode(11.0f))
            hands.add(RelativeVerticalToNode(6.0f))
            hands.add(RelativeLineToNode(5.25f, 3.15f))
            hands.add(RelativeLineToNode(0.75f, -1.23f))
            hands.add(RelativeLineToNode(-4.5f, -2.67f))
            hands.add(PathClose.instance)
            ImageVectorBuilder.addPath(builder, hands, 0, handsFill)
            icon = builder.build()
            // The field is set only after build() returns, so the cache never holds a half-built
            // vector.
            IconCache.accessTime = icon
        }
        Icon(icon, stringResource(R.string.content_edit_time), tint = LocalAppColors.current.primary)
    }

    internal val `lambda-11`: @Composable (() -> Unit) = {
        Text(stringResource(R.string.content_start_custom))
    }

    internal val `lambda-12`: @Composable (() -> Unit) = {
        // Calendar vector, built on first use and cached
        var icon = Icons.calendarToday
        if (icon == null) {
            val builder = ImageVectorBuilder("Filled.CalendarToday", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val black = Color.black
            val fill = SolidColor(black)
            val path = PathBuilder()
            // The outline has two tabs rising to y 1, at x 17 to 19 and x 5 to 7. The body spans x
            // 2 to 22 and y 3 to 23, and each corner is a curve that covers 2 units on both axes.
            path.moveTo(20.0f, 3.0f)
            path.horizontalLineToRelative(-1.0f)
            path.lineTo(19.0f, 1.0f)
            path.horizontalLineToRelative(-2.0f)
            path.verticalLineToRelative(2.0f)
            path.lineTo(7.0f, 3.0f)
            path.lineTo(7.0f, 1.0f)
            path.lineTo(5.0f, 1.0f)
            path.verticalLineToRelative(2.0f)
            path.lineTo(4.0f, 3.0f)
            path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            path.verticalLineToRelative(16.0f)
            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.horizontalLineToRelative(16.0f)
            path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.lineTo(22.0f, 5.0f)
            path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.close()
            // The second subpath is the inner rectangle from (4, 8) to (20, 21), traced inside the
            // outline.
            path.moveTo(20.0f, 21.0f)
            path.lineTo(4.0f, 21.0f)
            path.lineTo(4.0f, 8.0f)
            path.horizontalLineToRelative(16.0f)
            path.verticalLineToRelative(13.0f)
            path.close()
            ImageVectorBuilder.addPath(builder, path.nodes, 0, fill)
            icon = builder.build()
            // This cache lives in Icons, not in IconCache like the clock, so the two vectors are
            // stored and checked independently.
            Icons.calendarToday = icon
        }
        Icon(icon, stringResource(R.string.content_edit_date), tint = LocalAppColors.current.primary)
    }
}
