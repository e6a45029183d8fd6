package com.telmerel.android.ui

import android.net.nsd.NsdServiceInfo
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.viewmodels.MessageViewModel

/**
 * The Text tab: pick a discovered device, type a message and send it as a TEXT frame; the
 * conversation so far is listed above the field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TextScreen(messageViewModel: MessageViewModel, nsdHelper: NsdHelper) {
    val messages by messageViewModel.messages.collectAsState()
    val services by nsdHelper.discoveredServices.collectAsState()
    var selected by remember { mutableStateOf<NsdServiceInfo?>(null) }
    var text by remember { mutableStateOf("") }
    val keyboard = LocalSoftwareKeyboardController.current
    // Until the user picks one, the first device found is the recipient.
    val recipient = selected?.takeIf { s -> services.any { it.serviceName == s.serviceName } } ?: services.firstOrNull()

    Scaffold(
        topBar = {
            TopAppBar(
                title = `ComposableSingletons$TextScreenKt`.lambda_1,
                actions = { TextButton(onClick = { messageViewModel.clearMessages() }, content = `ComposableSingletons$TextScreenKt`.lambda_2) }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(text = stringResource(R.string.message_recipient), style = MaterialTheme.typography.labelLarge)
            if (services.isEmpty()) {
                Text(text = stringResource(R.string.device_searching))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                services.forEach { service ->
                    FilterChip(
                        selected = service.serviceName == recipient?.serviceName,
                        onClick = { selected = service },
                        label = { Text(service.serviceName) }
                    )
                }
            }
            LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
                items(messages, key = { it.id }) { message ->
                    Text(
                        text = message.text,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                        textAlign = if (message.isSent) androidx.compose.ui.text.style.TextAlign.End else androidx.compose.ui.text.style.TextAlign.Start
                    )
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = text,
                    onValueChange = { text = it },
                    modifier = Modifier.weight(1f),
                    placeholder = `ComposableSingletons$TextScreenKt`.lambda_3,
                    trailingIcon = { IconButton(onClick = { keyboard?.hide() }, content = `ComposableSingletons$TextScreenKt`.lambda_4) }
                )
                Button(
                    onClick = {
                        recipient?.let { messageViewModel.sendMessage(text, it) }
                        text = ""
                    },
                    enabled = recipient != null && text.isNotBlank()
                ) { Text(stringResource(R.string.send_message)) }
            }
        }
    }
}
