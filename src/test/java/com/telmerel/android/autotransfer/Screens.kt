package com.telmerel.android.autotransfer

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.telmerel.android.testing.ComposeHarness

/**
 * Ends what a test composed. The managers are process-wide, so a screen left composed would go on
 * collecting them into the next test, whose looper reset can drop the UI dispatcher's turn.
 */
internal fun ComposeHarness.dispose() {
    (activity as ComponentActivity).setContent {}
    settle()
}
