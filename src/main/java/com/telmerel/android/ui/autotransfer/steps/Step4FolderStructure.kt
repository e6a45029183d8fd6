/*
 * Renders the folder-structure step of auto-transfer setup. It shows a card with one selectable
 * row for each AutoTransferFolderStructure value, then a preview tree that changes with the
 * current choice. No selection state is held here: both a row and its radio button report the
 * tapped value through onSelectionChange, and the screen changes only when the caller passes the
 * new value back as selected. FolderPreviewRow draws each line of the preview and indents it by
 * depth.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferFolderStructure
import compose.icons.FeatherIcons
import compose.icons.feathericons.Calendar
import compose.icons.feathericons.ChevronRight
import compose.icons.feathericons.FileText
import compose.icons.feathericons.Folder

/**
 * Stateless step. The caller owns the selected value and must recompose with the new one before
 * the radio buttons and preview update.
 */
@Composable
fun Step4FolderStructure(
    selected: AutoTransferFolderStructure,
    onSelectionChange: (AutoTransferFolderStructure) -> Unit,
) {
    // Padding comes after verticalScroll, so the 16 dp inset is part of the scrolled content and
    // scrolls with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
    ) {
        Text(
            text = stringResource(R.string.folder_title),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(24.dp))
        Card {
            Column {
                // Rows follow the enum's declaration order, so reordering the enum reorders the
                // options and moves which row counts as last for the divider check.
                AutoTransferFolderStructure.entries.forEach { structure ->
                    ListItem(
                        headlineContent = {
                            Text(
                                text = when (structure) {
                                    // This when is an expression with no else branch, so it must
                                    // cover every enum value. Adding a value to
                                    // AutoTransferFolderStructure stops compilation here and at
                                    // the description below until it gets a label.
                                    AutoTransferFolderStructure.BY_DATE -> stringResource(R.string.folder_by_date)
                                    AutoTransferFolderStructure.BY_ALBUM -> stringResource(R.string.folder_by_album)
                                },
                            )
                        },
                        modifier = Modifier.clickableIfEnabled(true) { onSelectionChange(structure) },
                        supportingContent = {
                            Text(
                                text = when (structure) {
                                    // The description is chosen by the same exhaustive match as
                                    // the title, so each value needs both strings.
                                    AutoTransferFolderStructure.BY_DATE -> stringResource(R.string.folder_by_date_desc)
                                    AutoTransferFolderStructure.BY_ALBUM -> stringResource(R.string.folder_by_album_desc)
                                },
                            )
                        },
                        leadingContent = {
                            Icon(
                                imageVector = if (structure == AutoTransferFolderStructure.BY_DATE) {
                                    // Unlike the labels, the icon uses if/else, so any value other
                                    // than BY_DATE gets the folder icon.
                                    FeatherIcons.Calendar
                                } else {
                                    FeatherIcons.Folder
                                },
                                contentDescription = null,
                            )
                        },
                        trailingContent = {
                            RadioButton(
                                selected = selected == structure,
                                onClick = { onSelectionChange(structure) },
                            )
                        },
                    )
                    // Separate options, but not after the last one
                    if (structure != AutoTransferFolderStructure.entries.last()) {
                        // The divider is inset 16 dp from both card edges, unlike the rows' full
                        // width.
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        SectionHeader(
            FeatherIcons.Folder,
            stringResource(R.string.folder_header_preview),
        )
        // The preview panel uses the surface-variant color at 30% alpha to set it apart from the
        // option card above.
        OutlinedCard(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.outlinedCardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f),
            ),
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                // Any value other than BY_DATE takes the else branch and shows the album layout.
                if (selected == AutoTransferFolderStructure.BY_DATE) {
                    // Three nested folder levels with the files at depth 3, which gives 3 × 16 =
                    // 48 dp of start padding plus the chevron.
                    FolderPreviewRow(0, FeatherIcons.Folder, "2024", true)
                    FolderPreviewRow(1, FeatherIcons.Folder, "12", true)
                    FolderPreviewRow(2, FeatherIcons.Folder, "22", true)
                    FolderPreviewRow(3, FeatherIcons.FileText, "IMG_0001.jpg", false)
                    FolderPreviewRow(3, FeatherIcons.FileText, "IMG_0002.jpg", false)
                } else {
                    // Album layout: each folder sits at the top level with its file one level
                    // beneath it.
                    FolderPreviewRow(0, FeatherIcons.Folder, "Camera", true)
                    FolderPreviewRow(1, FeatherIcons.FileText, "IMG_0001.jpg", false)
                    // A 4 dp gap separates the two folder groups, which otherwise both start at
                    // indent 0 and would run together.
                    Spacer(modifier = Modifier.height(4.dp))
                    FolderPreviewRow(0, FeatherIcons.Folder, "Screenshots", true)
                    FolderPreviewRow(1, FeatherIcons.FileText, "IMG_0002.png", false)
                }
            }
        }
    }
}

/**
 * Draws one preview line. indent is the nesting depth, and each level adds 16 dp of start padding,
 * so indent 2 gives 32 dp.
 */
@Composable
private fun FolderPreviewRow(
    indent: Int,
    icon: ImageVector,
    label: String,
    isFolder: Boolean,
) {
    // The two padding calls stack: 2 dp above and below, then the indent on the start side only.
    Row(
        modifier = Modifier
            .padding(vertical = 2.dp)
            .padding(start = (indent * 16).dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Top-level rows get no chevron, so their icon sits at the start edge. Nested rows spend
        // an extra 16 dp (12 dp chevron + 4 dp gap) before their icon.
        if (indent > 0) {
            Icon(
                imageVector = FeatherIcons.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
        // isFolder changes only this tint: folders use the primary color, and files use
        // onSurfaceVariant.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = if (isFolder) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The label uses the same muted color and monospace 11 sp style whatever the value of
        // isFolder, so only the icon tells folders from files.
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall.copy(
                fontSize = 11.sp,
                fontFamily = FontFamily.Monospace,
            ),
        )
    }
}
