package com.telmerel.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import g0.h_2
import q2.oa_2
import q2.r0_2
import v4.q_2

/**
 * Required because TopAppBar is marked experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OpenSourceLicensesScreen(onBack: () -> Unit) {
    // Titles and body text are literal strings rather than string resources, so they read the same
    // in every locale.
    Scaffold(topBar = { TopAppBar(title = { Text("Open Source Licenses", fontWeight = q_2.x, maxLines = 1, overflow = TextOverflow.Ellipsis) }, navigationIcon = { IconButton(onClick = onBack) { Icon(h_2.q(), "Back") } }) }) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(0.dp)) {
            // Each item pads itself 16dp inside the list's 16dp horizontal contentPadding, so text
            // sits 32dp from the screen edges. spacedBy(0.dp) means gaps between items come only
            // from that padding.
            item { Column(modifier = Modifier.padding(16.dp)) { Text("Third-Party Libraries", style = oa_2.a.current.h, fontWeight = q_2.y); Spacer(Modifier.height(8.dp)); Text("This application uses the following open-source libraries, each with their respective licenses.", style = oa_2.a.current.l, color = r0_2.a.current.s) } }
            item { Column(modifier = Modifier.padding(16.dp)) { Text("License Summary", style = oa_2.a.current.i, fontWeight = q_2.y); Spacer(Modifier.height(8.dp)); Text("Most libraries use the Apache License 2.0, which allows free use with proper attribution. Please refer to each library's repository for detailed license information.", style = oa_2.a.current.l, color = r0_2.a.current.s) } }
        }
    }
}
