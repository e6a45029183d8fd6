/*
 * Shows a five-page swipeable onboarding flow and reports its end through the caller's onFinished
 * callback. OnboardingScreen owns the pager state and a coroutine scope. Pages 0 to 3 are
 * OnboardingPage instances: Next animates the pager one page forward, and Skip calls onFinished at
 * once. Page 4 is an ActionPage, where both buttons call onFinished. A row of five dots is drawn
 * over the pager and marks the current page, and the first page's icon is a vector path built on
 * first read and kept in a file-level variable.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telmerel.android.R
import kotlinx.coroutines.launch

// Built on first use and cached in _swapHoriz afterwards.
private val swapHorizIcon: ImageVector
	get() {
		// Once built, the same ImageVector instance is returned, so recomposing the first page
		// does not rebuild the path.
		if (_swapHoriz != null) {
			return _swapHoriz!!
		}
		_swapHoriz = ImageVector.Builder(
            name = "Filled.SwapHoriz",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // First subpath is a left-pointing arrow: the head runs from (6.99,11) to the tip
                // at (3,15) and down to (6.99,19), and the shaft spans y 14 to 16 out to x 14.
                moveTo(6.99f, 11.0f)
                lineTo(3.0f, 15.0f)
                lineToRelative(3.99f, 4.0f)
                verticalLineToRelative(-3.0f)
                horizontalLineTo(14.0f)
                verticalLineToRelative(-2.0f)
                horizontalLineTo(6.99f)
                verticalLineToRelative(-3.0f)
                close()
                // Second subpath is a right-pointing arrow: the tip is at (21,9), the head spans y
                // 5 to 13 at x 17.01, and the shaft spans y 8 to 10 back to x 10.
                moveTo(21.0f, 9.0f)
                lineToRelative(-3.99f, -4.0f)
                verticalLineToRelative(3.0f)
                horizontalLineTo(10.0f)
                verticalLineToRelative(2.0f)
                horizontalLineToRelative(7.01f)
                verticalLineToRelative(3.0f)
                lineTo(21.0f, 9.0f)
                close()
            }
        }.build()
		return _swapHoriz!!
	}

/**
 * Stays null until swapHorizIcon is first read, then holds the built vector for the rest of the
 * process.
 */
private var _swapHoriz: ImageVector? = null

@Composable
fun OnboardingScreen(onFinished: () -> Unit) {
	// The count of 5 must match the when branches 0 to 4 and the repeat(5) dot row below, so
	// changing the page count means updating all three.
	val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { 5 }
    )
	// animateScrollToPage suspends and cannot run inside a click callback, so Next launches it in
	// this scope, which is cancelled when OnboardingScreen leaves composition.
	val scope = rememberCoroutineScope()
	val colors = MaterialTheme.colorScheme
	Box(
        Modifier.fillMaxSize().background(colors.background).systemBarsPadding()
    ) {
		HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
			val next: () -> Unit = { scope.launch { pagerState.animateScrollToPage(page + 1) } }
			// next captures the index of the page it is built for, so Next on page 2 animates to
			// page 3. Only pages 0 to 3 receive it, so the target never goes past the last index,
			// 4.
			when (page) {
				0 -> {
					OnboardingPage(
                        title = stringResource(R.string.onboarding_title_1),
                        description = stringResource(R.string.onboarding_desc_1),
                        icon = swapHorizIcon,
                        iconColor = colors.primary,
                        onNext = next,
                        onSkip = onFinished
                    )
				}
				1 -> {
					OnboardingPage(
                        title = stringResource(R.string.onboarding_title_2),
                        description = stringResource(R.string.onboarding_desc_2),
                        icon = Icons.Outlined.Sync,
                        iconColor = colors.secondary,
                        onNext = next,
                        onSkip = onFinished
                    )
				}
				2 -> {
					OnboardingPage(
                        title = stringResource(R.string.onboarding_title_3),
                        description = stringResource(R.string.onboarding_desc_3),
                        icon = Icons.Filled.History,
                        iconColor = colors.tertiary,
                        onNext = next,
                        onSkip = onFinished
                    )
				}
				3 -> {
					OnboardingPage(
                        title = stringResource(R.string.onboarding_title_4),
                        description = stringResource(R.string.onboarding_desc_4),
                        icon = Icons.Filled.Backup,
                        iconColor = colors.error,
                        onNext = next,
                        onSkip = onFinished
                    )
				}
				// The final page gets no Next action, because every control on it ends onboarding.
				4 -> {
					ActionPage(
                        title = stringResource(R.string.onboarding_title_5),
                        description = stringResource(R.string.onboarding_desc_5),
                        onStart = onFinished
                    )
				}
			}
		}
		// Declared after the pager inside the Box, so it is drawn on top of it. The 50dp height
		// includes the 32dp bottom padding, which leaves 18dp for the dots, exactly one dot of
		// 10dp plus 4dp padding on each side.
		Row(
            Modifier.fillMaxWidth().height(50.dp).align(Alignment.BottomCenter).padding(bottom = 32.dp),
            Arrangement.Center
        ) {
			// The dot whose index equals pagerState.currentPage is drawn in primary, and the
			// others in onSurfaceVariant at 30% alpha. Reading currentPage here makes the row
			// recompose when the page changes.
			repeat(5) { i ->
				val color = if (pagerState.currentPage == i) colors.primary else colors.onSurfaceVariant.copy(alpha = 0.3f)
				// Each dot occupies 18dp, so the five centred dots span 90dp in total.
				Box(
                    Modifier.padding(4.dp).size(10.dp).clip(CircleShape).background(color)
                )
			}
		}
	}
}

@Composable
fun OnboardingPage(title: String, description: String, icon: ImageVector, iconColor: Color, onNext: () -> Unit, onSkip: () -> Unit) {
	val colors = MaterialTheme.colorScheme
	Box(Modifier.fillMaxSize().systemBarsPadding()) {
		Column(
            Modifier.fillMaxSize().padding(40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
			Surface(
                Modifier.size(180.dp),
                shape = CircleShape,
                color = iconColor.copy(alpha = 0.15f)
            ) {
				Box(contentAlignment = Alignment.Center) {
					// The null contentDescription leaves the icon to accessibility services as
					// decoration, and the title text carries the meaning.
					Icon(icon, null, Modifier.size(80.dp), tint = iconColor)
				}
			}
			Spacer(Modifier.height(48.dp))
			Text(title, fontSize = 24.sp, fontWeight = FontWeight.Bold, color = colors.onBackground, textAlign = TextAlign.Center)
			Spacer(Modifier.height(16.dp))
			Text(description, fontSize = 16.sp, color = colors.onBackground.copy(alpha = 0.85f), textAlign = TextAlign.Center, lineHeight = 24.sp)
			// The Column centres its content vertically, so this trailing 80dp spacer lifts the
			// visible icon and text about 40dp above the true centre.
			Spacer(Modifier.height(80.dp))
		}
		// The 64dp bottom padding places the Skip and Next buttons above the screen's dot row,
		// which sits between 32dp and 50dp from the bottom.
		Row(
            Modifier.fillMaxWidth().align(Alignment.BottomCenter).padding(horizontal = 24.dp, vertical = 64.dp),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically
        ) {
			// Skip calls onSkip directly, which is onFinished, so it bypasses the remaining pages
			// and ActionPage.
			TextButton(onSkip) {
				Text(stringResource(R.string.onboarding_skip), color = colors.primary, fontWeight = FontWeight.SemiBold)
			}
			TextButton(onNext) {
				Text(stringResource(R.string.onboarding_next), color = colors.primary, fontWeight = FontWeight.SemiBold)
			}
		}
	}
}

@Composable
fun ActionPage(title: String, description: String, onStart: () -> Unit) {
	val colors = MaterialTheme.colorScheme
	Column(
        Modifier.fillMaxSize().systemBarsPadding().padding(40.dp),
        Arrangement.Center,
        Alignment.CenterHorizontally
    ) {
		// Uses the same 180dp circle at 15% alpha as OnboardingPage, but always in primary and
		// with no content inside.
		Surface(
            Modifier.size(180.dp),
            shape = CircleShape,
            color = colors.primary.copy(alpha = 0.15f)
        ) {}
		Spacer(Modifier.height(48.dp))
		Text(title, fontSize = 28.sp, fontWeight = FontWeight.Bold, color = colors.onBackground, textAlign = TextAlign.Center)
		Spacer(Modifier.height(16.dp))
		Text(description, fontSize = 16.sp, color = colors.onBackground.copy(alpha = 0.85f), textAlign = TextAlign.Center, lineHeight = 24.sp)
		Spacer(Modifier.height(48.dp))
		// This Button and the TextButton below both call onStart, so starting and skipping from
		// this page end onboarding the same way.
		Button(
            onClick = onStart,
            Modifier.fillMaxWidth().height(56.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(colors.primary)
        ) {
			Text(stringResource(R.string.onboarding_action_start), fontSize = 18.sp, fontWeight = FontWeight.Bold)
		}
		Spacer(Modifier.height(16.dp))
		TextButton(onStart) {
			Text(stringResource(R.string.onboarding_action_skip), color = colors.onSurfaceVariant)
		}
	}
}
