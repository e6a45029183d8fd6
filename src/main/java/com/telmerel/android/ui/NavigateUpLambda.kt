/*
 * Shows an icon button only while the directory stack holds more than one entry. A click pops the
 * top entry and makes the new top the current directory, so both states stay in step.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.MutableState
import java.io.File

/**
 * Back button shown while the directory stack is deeper than the root.
 */
private class NavigateUpLambda(
    private val directoryStack: MutableState<List<File>>,
    private val currentDir: MutableState<File?>
) {
    @androidx.compose.runtime.Composable
    fun Content() {
        if (directoryStack.value.size > 1) {
            val onClick =
                androidx.compose.runtime.remember {
                    {
                        NavigateUpLambda.navigateToParentDir(directoryStack, currentDir)
                    }
                }
            androidx.compose.material3.IconButton(onClick = onClick) {
            }
        }
    }

    companion object {
        @JvmStatic
        private fun navigateToParentDir(
            directoryStack: MutableState<List<File>>,
            currentDir: MutableState<File?>
        ) {
            // The check is repeated at click time because the stack may have changed since
            // composition; with one entry left, popping would empty the list and last() would
            // throw.
            if (directoryStack.value.size <= 1) return
            // Example: a stack of root, a, b becomes root, a, and currentDir becomes a.
            val newStack = directoryStack.value.dropLast(1)
            directoryStack.value = newStack
            currentDir.value = newStack.last()
        }
    }
}
