/*
 * Walks the user through four fixed onboarding pages and hands each permission request and the
 * final exit back to the caller through callbacks. One remembered page index drives the indicator
 * row, the emoji, the title and description, and what the main button does. Pages 1, 2 and 3 fire
 * the location, notification and battery callbacks from the button, and page 0 fires none. Skip
 * and the last page's button both end onboarding through onFinish, so the caller owns any
 * navigation away.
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telmerel.android.R
import q2.r0_2
import v4.q_2

@Composable
fun OnboardingScreen(onRequestLocation: () -> Unit, onRequestNotification: () -> Unit, onRequestBattery: () -> Unit, onFinish: () -> Unit) {
    // Held with remember, so the index restarts at 0 whenever this screen leaves and re-enters
    // composition. It only moves forward, one step per button tap.
    var currentPage by remember { mutableIntStateOf(0) }
    // Sets both the number of indicator dots and the last index, 3, at which the button stops
    // advancing and finishes instead.
    val totalPages = 4
    Column(modifier = Modifier.fillMaxSize().background(r0_2.a.current.bg), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // The current page draws as a 24 dp pill and the others as 8 dp dots, so page 2
                // reads dot, dot, pill, dot.
                repeat(totalPages) { page ->
                    Box(modifier = Modifier.size(width = if (page == currentPage) 24.dp else 8.dp, height = 8.dp).clip(CircleShape).background(if (page == currentPage) r0_2.a.current.acc else r0_2.a.current.ghost))
                }
            }
            // Ends onboarding without firing any of the permission callbacks.
            TextButton(onClick = onFinish) { Text(stringResource(R.string.onboarding_skip), color = r0_2.a.current.o.copy(alpha = 0.5f)) }
        }
        Spacer(Modifier.height(24.dp))
        Text(when (currentPage) { 0 -> "🗺️"; 1 -> "📍"; 2 -> "🔔"; 3 -> "🔋"; else -> "✨" }, fontSize = 56.sp)
        Spacer(Modifier.height(16.dp))
        Text(when (currentPage) { 0 -> stringResource(R.string.onboarding_photo_title); 1 -> stringResource(R.string.onboarding_location_title); 2 -> stringResource(R.string.onboarding_notification_title); 3 -> stringResource(R.string.onboarding_battery_title); else -> "" }, fontWeight = q_2.y, maxLines = 2, overflow = TextOverflow.Ellipsis, fontSize = 22.sp, color = r0_2.a.current.p, textAlign = TextAlign.Center)
        Spacer(Modifier.height(12.dp))
        Text(when (currentPage) { 0 -> stringResource(R.string.onboarding_photo_desc); 1 -> stringResource(R.string.onboarding_location_desc); 2 -> stringResource(R.string.onboarding_notification_desc); 3 -> stringResource(R.string.onboarding_battery_desc); else -> "" }, color = r0_2.a.current.s, lineHeight = 24.sp, fontSize = 14.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(24.dp))
        // The request runs before the page check, so one tap on page 3 calls onRequestBattery and
        // then onFinish. On page 0 a tap only advances to page 1. Callbacks are not awaited, so
        // the page moves on whatever the user answers.
        Button(onClick = { when (currentPage) { 1 -> onRequestLocation(); 2 -> onRequestNotification(); 3 -> onRequestBattery() }; if (currentPage < totalPages - 1) currentPage++ else onFinish() }, modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth().height(48.dp), shape = RoundedCornerShape(12.dp), colors = ButtonDefaults.buttonColors(containerColor = r0_2.a.current.acc)) {
            // Uses the same check as the click handler, so the start label shows on exactly the
            // tap that calls onFinish.
            Text(if (currentPage < totalPages - 1) stringResource(R.string.onboarding_next) else stringResource(R.string.onboarding_start), fontSize = 18.sp, fontWeight = q_2.y)
        }
    }
}
