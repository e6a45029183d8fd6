/*
 * Draws the WebDAV connection form as four single-line outlined fields: server URL, port, username
 * and password. Each field reads from and writes to a MutableState owned by the caller. Every edit
 * goes through a change handler that stores the new text and resets canSave and connectionResult,
 * the same state that testWebDAVConnection sets. This forces a fresh successful test before saving
 * is allowed again. The keyboard action handlers hide the soft keyboard and clear focus.
 */
package com.telmerel.android.ui.webdav

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/**
 * This is an extension on ColumnScope, so it must be called inside a Column. All state is passed
 * in and owned by the caller, so this composable keeps nothing of its own across recompositions.
 */
@Composable
fun ColumnScope.WebDAVSettingsCardContent(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    serverURL: MutableState<String>,
    canSave: MutableState<Boolean>,
    connectionResult: MutableState<Boolean?>,
    port: MutableState<String>,
    username: MutableState<String>,
    password: MutableState<String>,
) {
    // The inner Column adds 16dp padding and 12dp gaps between fields, and keeps labels
    // start-aligned.
    Column(
        Modifier.padding(16.dp),
        verticalArrangement = (Arrangement.spacedBy(12.dp)),
        horizontalAlignment = (Alignment.Start)
    ){
        // The Uri keyboard type only changes the soft keyboard layout. Any text is accepted and
        // stored as entered.
        OutlinedTextField(
            value = serverURL.value,
            onValueChange = { value: String ->
                onServerUrlChanged(serverURL, canSave, connectionResult, value)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Server URL") },
            placeholder = { Text("https://webdav.example") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(
                onDone = { onServerDone(keyboardController, focusManager, this) }
            ),
            singleLine = true,
            shape = MaterialTheme.shapes.small,
        )
        // The port is kept as a String. KeyboardType.Number is only a keyboard hint, so non-digit
        // text can still arrive here; testWebDAVConnection later turns such text into 5005.
        OutlinedTextField(
            value = port.value,
            onValueChange = { value: String ->
                onPortChanged(port, canSave, connectionResult, value)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Port") },
            placeholder = { Text("5005") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(
                onDone = { onPortDone(keyboardController, focusManager, this) }
            ),
            singleLine = true,
            shape = MaterialTheme.shapes.small,
        )
        OutlinedTextField(
            value = username.value,
            onValueChange = { value: String ->
                onUsernameChanged(username, canSave, connectionResult, value)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Username") },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(
                onDone = { onUsernameDone(keyboardController, focusManager, this) }
            ),
            singleLine = true,
            shape = MaterialTheme.shapes.small,
        )
        // PasswordVisualTransformation masks only what is displayed, and password.value still
        // holds the plain text that is passed on to the test and save.
        OutlinedTextField(
            value = password.value,
            onValueChange = { value: String ->
                onPasswordChanged(password, canSave, connectionResult, value)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Password") },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = { onPasswordDone(keyboardController, focusManager, this) }
            ),
            singleLine = true,
            shape = MaterialTheme.shapes.small,
        )
    }
}

// Any edit invalidates the last connection test, so saving is blocked until it is tested again.
private fun onUsernameChanged(
    username: MutableState<String>,
    canSave: MutableState<Boolean>,
    connectionResult: MutableState<Boolean?>,
    it: String,
): Unit {
    username.value = it
    canSave.value = false
    // null means "not tested", which is different from false, meaning "tested and failed".
    // Resetting to null clears any success or failure shown for the previous values.
    connectionResult.value = null
}

private fun onServerUrlChanged(
    serverURL: MutableState<String>,
    canSave: MutableState<Boolean>,
    connectionResult: MutableState<Boolean?>,
    it: String,
): Unit {
    // The server URL is stored untrimmed, exactly as typed.
    serverURL.value = it
    canSave.value = false
    connectionResult.value = null
}

private fun onPasswordChanged(
    password: MutableState<String>,
    canSave: MutableState<Boolean>,
    connectionResult: MutableState<Boolean?>,
    it: String,
): Unit {
    password.value = it
    canSave.value = false
    connectionResult.value = null
}

private fun onPortChanged(
    port: MutableState<String>,
    canSave: MutableState<Boolean>,
    connectionResult: MutableState<Boolean?>,
    it: String,
): Unit {
    // No digit filtering happens here, so the parse and its fallback happen only when a test is
    // run.
    port.value = it
    canSave.value = false
    connectionResult.value = null
}

private fun onServerDone(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    scope: KeyboardActionScope,
): Unit {
    // The controller can be null when no software keyboard controller is available, so hide() is
    // called only when one exists. The value of the if-expression is discarded.
    if (keyboardController == null) null else keyboardController.hide()
    // Clearing focus after hiding the keyboard leaves no field focused, so typing does not go on
    // into this field.
    focusManager.clearFocus()
}

private fun onPortDone(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    scope: KeyboardActionScope,
): Unit {
    // Same behaviour as the server field: hide the keyboard if there is a controller, then drop
    // focus.
    if (keyboardController == null) null else keyboardController.hide()
    focusManager.clearFocus()
}

private fun onUsernameDone(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    scope: KeyboardActionScope,
): Unit {
    // Same behaviour as the other fields, so the username field leaves the form with no focus and
    // no keyboard.
    if (keyboardController == null) null else keyboardController.hide()
    focusManager.clearFocus()
}

private fun onPasswordDone(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    scope: KeyboardActionScope,
): Unit {
    // Password is the last field, and its ImeAction.Done ends editing the same way: hide the
    // keyboard, then clear focus.
    if (keyboardController == null) null else keyboardController.hide()
    focusManager.clearFocus()
}
