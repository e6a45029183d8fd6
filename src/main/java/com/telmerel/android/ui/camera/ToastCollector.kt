package com.telmerel.android.ui.camera

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

// Shows each collected message as a short toast.
internal class ToastCollector(private val context: Context) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Toast must be shown from the main thread, so collect on the main dispatcher.
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show()
    }
}
