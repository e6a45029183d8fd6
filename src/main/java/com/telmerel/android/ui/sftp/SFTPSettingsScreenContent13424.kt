/*
 * Lays out a padded column with a description text above a full-width outlined button. The click
 * only sets `showClearDialog$delegate` to true, and showing the dialog and clearing anything are
 * left to whatever reads that holder. The description is a string resource ID that defaults to the
 * SFTP text.
 */
package com.telmerel.android.ui.sftp

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

// Card content: description and button that opens the clear-configuration dialog. The SMB and
// WebDAV settings screens draw their clear cards with it too, each with its own description.
internal class SFTPClearConfigContent(
    val `showClearDialog$delegate`: MutableState<Boolean>,
    private val description: Int = R.string.clear_config_desc_sftp
) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(modifier = Modifier.padding(16.dp)) {
            // stringResource resolves the ID during composition, so an ID that is not a string
            // resource throws there rather than at construction.
            Text(
                text = stringResource(description),
                modifier = Modifier.padding(bottom = 12.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // The border copies the default outlined border and replaces only its brush, so the
            // default width is kept while the error colour matches the content colour. Clicking
            // while the dialog flag is already true sets the same value and changes nothing.
            OutlinedButton(
                onClick = { `showClearDialog$delegate`.value = true },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                border = ButtonDefaults.outlinedButtonBorder().copy(brush = SolidColor(MaterialTheme.colorScheme.error))
            ) {
                // The label comes from SFTPClearConfigButtonContent, which takes no state.
                SFTPClearConfigButtonContent()
            }
        }
    }
}
