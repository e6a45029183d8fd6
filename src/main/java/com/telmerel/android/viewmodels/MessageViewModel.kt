/*
 * Keeps a chat-style message list and one pending incoming-message notice as read-only state flows
 * for the UI to observe. A received text is appended at once with isSent false and also published
 * as the notice, with the sender falling back to a localized unknown-device string. Sending runs
 * in the view model scope and appends the text only after the transfer helper reports success.
 * Every update assigns a new list instead of mutating the old one.
 */
package com.telmerel.android.viewmodels

import android.app.Application
import android.net.nsd.NsdServiceInfo
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.telmerel.android.R
import com.telmerel.android.transfer.FileTransferHelper
import com.telmerel.android.utils.AnalyticsHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MessageViewModel(application: Application) : AndroidViewModel(application) {

    private val _messages = MutableStateFlow<List<Message>>(emptyList())
    val messages: StateFlow<List<Message>> = _messages.asStateFlow()

    /**
     * Holds at most one notice, so a newer received message replaces one not yet dismissed.
     */
    private val _incomingMessage = MutableStateFlow<IncomingMessage?>(null)
    val incomingMessage: StateFlow<IncomingMessage?> = _incomingMessage.asStateFlow()

    private val fileTransferHelper = FileTransferHelper(application.applicationContext)

    fun clearMessages() {
        _messages.value = emptyList()
    }

    fun dismissIncomingMessage() {
        _incomingMessage.value = null
    }

    fun onMessageReceived(messageText: String, senderName: String? = null) {
        // The message's first constructor parameter keeps its default value
        _messages.value = _messages.value + Message(text = messageText, isSent = false)

        val sender = senderName ?: getApplication<Application>().getString(R.string.device_unknown)
        _incomingMessage.value = IncomingMessage(messageText, sender)
    }

    fun sendMessage(messageText: String, serviceInfo: NsdServiceInfo) {
        // Blank or whitespace-only text returns before any network call or list change.
        if (messageText.isBlank()) return

        viewModelScope.launch {
            val success = fileTransferHelper.sendTextMessage(messageText, serviceInfo)
            // On failure nothing is appended or logged, so the list shows only delivered messages.
            if (success) {
                val newMessage = Message(text = messageText, isSent = true)
                _messages.value = _messages.value + newMessage
                AnalyticsHelper.getInstance(getApplication<Application>()).logTextSent(serviceInfo.serviceName ?: "Unknown")
            }
        }
    }
}
