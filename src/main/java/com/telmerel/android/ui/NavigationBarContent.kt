/*
 * Decides whether the bottom navigation bar appears and, when it does, draws five fixed tabs for
 * top-level routes. invoke hides the bar if any of three checks fails: the current route is in a
 * hidden-route list, the media view model is in selection mode, or the network-storage UI state
 * shows any directory picker. Hiding goes by the currentRoute passed in, while the tab highlight
 * comes from the back-stack entry's destination route. A tab click goes through the companion's
 * onMenuItemClick, which logs an analytics event and then navigates.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.Photo
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.telmerel.android.R
import com.telmerel.android.utils.AnalyticsHelper
import com.telmerel.android.viewmodels.MediaViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmerel.android.viewmodels.NetworkStorageUIState

/**
 * The two State parameters are read inside invoke, so changes to them recompose the bar.
 * currentRoute is a plain value fixed when this object is built.
 */
class NavigationBarContent(
    private val mediaViewModel: MediaViewModel,
    private val currentRoute: String?,
    private val navBackStackEntry: State<NavBackStackEntry?>,
    private val storageUiState: State<NetworkStorageUIState>,
    private val context: Context,
    private val navController: NavHostController
    ) {
    @Composable
    operator fun invoke() {
        // When there is no back-stack entry the destination is null, so no tab is marked selected.
        val currentDestination = navBackStackEntry.value?.destination
        // 定义不显示底栏的路由集合
        val noBottomBarRoutes = listOf(
            "auto_transfer_wizard",
            "webdav_picker",
            "sftp_picker",
            "smb_picker",
            "google_drive_picker",
            "camera",
            "camera_settings",
            "slideshow",
            "new_features"
        )
        
        // 检查是否在选择状态，如果是，不显示底栏
        val isInSelectionMode by mediaViewModel.isSelectionMode.collectAsState()
        
        // 检查是否显示了任何网盘目录选择器
        val uiState = storageUiState
        // Any one of the four picker flags is enough. For example, showSMBDirectoryPicker true
        // with the other three false still hides the bar.
        val hasAnyDirectoryPickerVisible = uiState.value.showWebDAVDirectoryPicker || 
            uiState.value.showSFTPDirectoryPicker || 
            uiState.value.showSMBDirectoryPicker || 
            uiState.value.showGoogleDriveDirectoryPicker
        
        // 判断是否显示底栏
        val shouldShowBottomBar =
            !noBottomBarRoutes.contains(currentRoute) && !isInSelectionMode && !hasAnyDirectoryPickerVisible
        
        // Example: with currentRoute "camera" the list contains it, so nothing is drawn. With
        // currentRoute null, contains returns false and the bar shows unless selection mode or a
        // picker hides it.
        if (shouldShowBottomBar) {
            // 底部导航栏内容
            NavigationBar {
                // 创建导航项列表
                val navigationItems = listOf(
                    NavigationItem(
                        title = context.getString(R.string.tab_photos),
                        route = "photos",
                        icon = Icons.Outlined.Photo
                    ),
                    NavigationItem(
                        title = context.getString(R.string.tab_paste),
                        route = "paste",
                        icon = Icons.Filled.ContentPaste
                    ),
                    NavigationItem(
                        title = context.getString(R.string.tab_text),
                        route = "text",
                        icon = Icons.AutoMirrored.Filled.List
                    ),
                    NavigationItem(
                        title = context.getString(R.string.tab_files),
                        route = "files",
                        icon = Icons.Filled.Folder
                    ),
                    NavigationItem(
                        title = context.getString(R.string.tab_settings),
                        route = "settings",
                        icon = Icons.Filled.Settings
                    )
                )
                
                // A tab is selected only when its route string equals the destination route
                // exactly.
                navigationItems.forEach { item ->
                    val isSelected = currentDestination?.route == item.route
                    // 使用remember优化onClick回调
                    val onClickHandler = remember(context, item, navController) {
                        { onMenuItemClick(context, item, navController) }
                    }
                    
                    // The tab title also serves as the icon's content description for
                    // accessibility.
                    NavigationBarItem(
                        icon = {
                            Icon(
                                imageVector = item.icon,
                                contentDescription = item.title
                                // 不设置tint，使用默认颜色
                            )
                        },
                        label = { Text(item.title) },
                        selected = isSelected,
                        onClick = onClickHandler
                    )
                }
            }
        }
    }

    /**
     * Kept in the companion object so the click handling does not capture this instance. Every
     * value it needs is passed in as an argument.
     */
    companion object {
        /**
         * Logging comes before navigation. The analytics event records the tab's route with
         * "navigation" as its source.
         */
        private fun onMenuItemClick(
            context: Context,
            item: NavigationItem,
            navController: NavHostController
        ) {
            // 记录菜单点击
            AnalyticsHelper.getInstance(context).logMenuClick(item.route, "navigation")
            // 导航到选中的页面
            navController.navigate(item.route) {
                // 弹出到起始页面（包含起始页面）
                popUpTo(navController.graph.startDestinationId) {
                    // With inclusive set, the start destination is popped too, so when it is on
                    // the stack the chosen tab is left as the only entry. launchSingleTop stops a
                    // second copy when the same tab is tapped again.
                    inclusive = true
                }
                // 避免重复导航到同一页面
                launchSingleTop = true
                // 恢复状态
                restoreState = true
            }
        }
    }
}
