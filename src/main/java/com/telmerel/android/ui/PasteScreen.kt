package com.telmerel.android.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import r1.c_2
import v4.q_2
import y3.f_2

/**
 * Opt-in needed for the experimental TopAppBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PasteScreen(
    onLocationFound: (Double, Double, String) -> Unit,
) {
    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.paste_title), fontWeight = q_2.x) }, windowInsets = c_2.b(0)) }) { padding ->
        val clipboard = LocalClipboardManager.current
        // Read once when first composed. remember keeps it across recompositions, so later
        // clipboard changes show only after a button tap. A null result becomes an empty string,
        // so the blank check covers both cases.
        var clipText by remember { mutableStateOf(clipboard.getText()?.text.orEmpty()) }
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            // Offered only while the clipboard holds no text
            if (clipText.isBlank()) {
                Button(onClick = { clipText = clipboard.getText()?.text.orEmpty() }) { Text(stringResource(R.string.paste_empty_btn)) }
            }
            // Re-reads the clipboard on demand, using the same read as the empty-state button.
            OutlinedButton(onClick = { clipText = clipboard.getText()?.text.orEmpty() }) {
                Icon(f_2.B(), null)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.paste_refresh))
            }
        }
    }
}
