// Stand-in for the compose-icons Feather pack (see ../FeatherIcons.kt): the four icons the
// auto-transfer folder-structure step draws, as the nearest Material vectors.
package compose.icons.feathericons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Folder
import androidx.compose.ui.graphics.vector.ImageVector
import compose.icons.FeatherIcons

val FeatherIcons.Calendar: ImageVector get() = Icons.Filled.CalendarToday
val FeatherIcons.ChevronRight: ImageVector get() = Icons.AutoMirrored.Filled.KeyboardArrowRight
val FeatherIcons.FileText: ImageVector get() = Icons.Filled.Description
val FeatherIcons.Folder: ImageVector get() = Icons.Filled.Folder
