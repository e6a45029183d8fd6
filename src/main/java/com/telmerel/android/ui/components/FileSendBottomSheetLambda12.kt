/*
 * Draws one padded, full-width row with a text column on the left and a star icon on the right.
 * The column stacks a bold title, with a small PRO badge beside it, above a one-line summary in
 * bodySmall style. All text except the badge comes from string resources.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

object FileSendBottomSheetLambda12 {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(12.dp).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Row measures the unweighted icon first and gives this column all the width left
            // over, so long summary text wraps instead of pushing the star out of the row.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // The inner Row centers the badge vertically against the taller bold title.
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.quality_pro_title),
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The badge text is fixed, not a resource. Background comes before padding, so
                    // the 4.dp horizontal padding sits inside the rounded primary-colored box, and
                    // white text keeps contrast on it.
                    Text(
                        text = "PRO",
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(4.dp))
                            .padding(horizontal = 4.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                Text(
                    text = stringResource(R.string.quality_pro_summary),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // With a null contentDescription, accessibility services skip the star. Its tint is a
            // fixed color value, not a theme color, so it does not change with the color scheme.
            Icon(
                imageVector = Icons.Default.Star,
                contentDescription = null,
                tint = Color(4294956800L)
            )
        }
    }
}
